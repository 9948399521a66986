/*
 * Returns a new SHA-256 MessageDigest on each call, because a MessageDigest holds state between
 * updates.
 */
package norlavo

import java.security.MessageDigest

internal object Sha256DigestProvider : Function0<MessageDigest> {
    override fun invoke(): MessageDigest = MessageDigest.getInstance("SHA-256")
}

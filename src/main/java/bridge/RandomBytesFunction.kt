/*
 * Returns the requested number of secure random bytes as single-line Base64, so 16 gives a
 * 24-character string; a non-integer or negative size yields an empty string.
 */
package bridge

import android.util.Base64
import java.security.SecureRandom

object RandomBytesFunction : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? {
        if (args.isEmpty()) return ""
        return try {
            val size = args[0].toString().toInt()
            val bytes = ByteArray(size).also { SecureRandom().nextBytes(it) }
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }
}

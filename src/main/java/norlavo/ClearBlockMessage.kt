/*
 * Lazily formats the message for stored data missing under a key, which may be null.
 */
package norlavo

internal class ClearBlockMessage(private val storageKey: String?) : Function0<String> {
    override fun invoke(): String = "Clear data block - Unable to locate stored data for $storageKey"
}

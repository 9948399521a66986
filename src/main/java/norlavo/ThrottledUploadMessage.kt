/*
 * Single shared log message used when an upload is throttled.
 */
package norlavo

internal object ThrottledUploadMessage : Function0<String> {
    override fun invoke(): String = "Upload throttled"
}

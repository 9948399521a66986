/*
 * Lazily formats the error raised while registering activity lifecycle callbacks.
 */
package norlavo

internal class ActivityCallbackErrorMessage(private val error: Throwable) : Function0<String> {
    override fun invoke(): String = "Error registering activity lifecycle callbacks: $error"
}

/*
 * Fixed log message for when no Owner is found on an AndroidComposeView.
 */
package norlavo

internal object OwnerNotFoundLog : () -> String {
    override fun invoke(): String = "Unable to find Owner from AndroidComposeView."
}

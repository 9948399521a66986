/*
 * Log message, produced on invocation, that names the class of a ComposeView whose root node was
 * null.
 */
package norlavo

import android.view.View

internal class ComposeRootNullMessage(private val view: View) : () -> String {
    override fun invoke(): String {
        return "ComposeView root node is null. Skipping. ${view::class.simpleName}"
    }
}

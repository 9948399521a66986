/*
 * Lazily builds a debug message naming a view being detached.
 */
package norlavo

import android.view.View

internal class DetachedViewMessage(private val view: View) : () -> String {
    override fun invoke(): String = "[detachFromView] view=$view"
}

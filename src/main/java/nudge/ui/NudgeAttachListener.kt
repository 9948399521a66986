/*
 * Adds the nudge's pending ComposeView to the root view group once that group is attached to a
 * window, then unregisters itself.
 */
package nudge.ui

import android.view.View
import android.view.ViewGroup

internal class NudgeAttachListener(
    private val root: ViewGroup,
    private val composeView: View,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        root.removeOnAttachStateChangeListener(this)
        if (composeView.parent == null) {
            root.addView(composeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}

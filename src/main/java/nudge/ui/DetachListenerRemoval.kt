/*
 * Function object that unregisters its attach-state listener from the view group; removeListener
 * does the same.
 */
package nudge.ui

import android.view.ViewGroup

internal class DetachListenerRemoval(
    private val group: ViewGroup,
    private val listener: NudgeAttachListener,
) : () -> Unit {
    fun removeListener() {
        group.removeOnAttachStateChangeListener(listener)
    }

    override fun invoke() {
        removeListener()
    }
}

/*
 * Mount log text stating whether the view group is attached to a window.
 */
package nudge.ui

import android.view.ViewGroup

internal class MountLogMessage(private val group: ViewGroup) : () -> String {
    override fun invoke(): String =
        "NudgeViewManager#mount() adding compose view to rootView ${group.isAttachedToWindow}"
}

/*
 * Puts a saved callback back on a window, then clears the engagement's reference to this restore
 * action.
 */
package engagement

import android.view.Window

internal class WindowCallbackRestorer(
    private val window: Window,
    private val callback: Window.Callback,
    private val engagement: EngagementLogs,
) : () -> Unit {
    override fun invoke() {
        window.callback = callback
        engagement.restoreCallback = null
    }
}

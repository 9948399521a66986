/*
 * Fixed log text for a mount while the root view is detached.
 */
package nudge.ui

internal object MountNotAttachedLogMessage : () -> String {
    override fun invoke(): String =
        "NudgeViewManager#mount() Root view not attached to window, registering listener"
}

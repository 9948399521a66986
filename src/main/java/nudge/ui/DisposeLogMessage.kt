/*
 * Dispose log text naming the manager's nudge variantId, read when invoked.
 */
package nudge.ui

internal class DisposeLogMessage(private val manager: NudgeViewManager) : () -> String {
    override fun invoke(): String = "NudgeViewManager#dispose -- cleaning up nudge resources for variantId=${manager.nudge.variantId}"
}

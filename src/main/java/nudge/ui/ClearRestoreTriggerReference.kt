/*
 * Function object that calls clearRestoreTrigger on the given manager.
 */
package nudge.ui

internal class ClearRestoreTriggerReference(
    private val receiver: NudgeViewManager,
) : () -> Unit {
    override fun invoke() {
        receiver.clearRestoreTrigger()
    }
}

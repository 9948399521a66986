/*
 * Callback that passes its fixed enabled flag to controller.setExpanded; with a null controller it
 * does nothing.
 */
package app.debug.ui

internal class ApplySettingAction(
    private val controller: DebugViewState?,
    private val enabled: Boolean,
) : () -> Unit {
    fun apply() {
        controller?.setExpanded(enabled)
    }

    override fun invoke() {
        apply()
    }
}

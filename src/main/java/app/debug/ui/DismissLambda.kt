/*
 * Click handler that passes false to writeFlagState on the given state; ReportBugLambda uses it
 * for its close button.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class DismissLambda(
    private val showState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        run()
    }

    fun run() {
        showState.writeFlagState(false)
    }
}

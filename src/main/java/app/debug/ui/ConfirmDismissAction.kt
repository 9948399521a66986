/*
 * Wraps confirmAction as a no-argument callback and passes it the stored confirm handler, boolean
 * and two shared states.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class ConfirmDismissAction(private val onConfirm: (() -> Unit)?, private val hasOtherValue: Boolean, private val hasOtherPages: MutableState<Boolean>, private val isDebugShowing: MutableState<Boolean>) : () -> Unit {
    fun runConfirm() {
        // hasOtherValue is fixed when the object is built, while the two states are passed as
        // holders rather than as values.
        confirmAction(
            hasOtherValue = hasOtherValue,
            hasOtherPages = hasOtherPages,
            isDebugShowing = isDebugShowing,
            onConfirm = onConfirm
        )
    }

    override fun invoke() {
        runConfirm()
    }
}

/*
 * Callback that hides a dialog by setting its visibility state to false. Calling it again has no
 * further effect.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class HideDialogLambda(
    private val visible: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        visible.value = false
    }
}

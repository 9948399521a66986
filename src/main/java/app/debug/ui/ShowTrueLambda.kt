/*
 * Sets the shared boolean state to true; calling it again changes nothing.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

/** Sets the captured flag to true. */
internal class ShowTrueLambda(private val state: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        state.value = true
    }
}

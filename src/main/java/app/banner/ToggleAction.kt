/*
 * A callback that flips a boolean Compose state each time it is invoked.
 */
package app.banner

import androidx.compose.runtime.MutableState

internal class ToggleAction(private val state: MutableState<Boolean>) : () -> Unit { override fun invoke() { state.value = !state.value } }

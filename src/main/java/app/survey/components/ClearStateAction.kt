/*
 * Always sets the dropdown open flag to false, so calling it on a closed dropdown changes nothing.
 */
package app.survey.components

import androidx.compose.runtime.MutableState

/**
 * Action that clears state.
 */
internal class ClearStateAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = collapse()

    fun collapse() {
        state.showDropdownOpen = false
    }
}

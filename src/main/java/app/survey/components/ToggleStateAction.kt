/*
 * Flips the dropdown open flag in the shared state, so each call opens a closed dropdown or closes
 * an open one.
 */
package app.survey.components

import androidx.compose.runtime.MutableState

/**
 * Action that toggles state.
 */
internal class ToggleStateAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = toggleExpanded()

    fun toggleExpanded() {
        val dropdown = state
        dropdown.showDropdownOpen = !dropdown.showDropdownOpen
    }
}

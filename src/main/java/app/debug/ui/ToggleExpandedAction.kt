/*
 * Click handler that reads a row's expanded flag and writes back its negation through the shared
 * MutableState.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

/**
 * Flips the expanded state of a collapsible row.
 */
internal class ToggleExpandedAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    fun toggle() {
        val state = expandedState
        setRowExpanded(state, !isRowExpanded(state))
    }

    override fun invoke() {
        toggle()
    }
}

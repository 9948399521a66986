/*
 * One-line readers and writers of Compose state holders, under the names the overlay's actions
 * and effects call them by (the sheet-visible, pin-reposition and navigation states).
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal fun setFlagState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setPanelVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun getOtherFlag(state: MutableState<Boolean>): Boolean = state.value

internal fun setOtherFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun MutableState<Boolean>.writeFlagState(value: Boolean) { this.value = value }

internal fun MutableState<Boolean>.writeOtherFlag(value: Boolean) { this.value = value }

internal fun MutableState<Boolean>.isExpandedState(): Boolean = value

internal fun MutableState<Boolean>.setExpandedState(value: Boolean) { this.value = value }

internal fun updatePanel(state: MutableState<DebugScreen>, value: DebugScreen) { state.value = value }

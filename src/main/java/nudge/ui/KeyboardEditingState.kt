/*
 * Whether a nudge is in keyboard-editing mode, that is drawn full screen above the keyboard while
 * a text answer is typed. Backed by snapshot state, so composables reading isEditing recompose
 * when editing starts or ends.
 */
package nudge.ui

import androidx.compose.runtime.mutableStateOf

class KeyboardEditingState {
    private val editing = mutableStateOf(false)

    val isEditing: Boolean
        get() = editing.value

    fun startEditing() {
        editing.value = true
    }

    fun endEditing() {
        editing.value = false
    }
}

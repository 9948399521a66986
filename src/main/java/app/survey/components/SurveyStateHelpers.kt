/*
 * Small helpers the survey question views share: writers for their local states (text, measured
 * size, dropdown open flag, other-option flag), the prompt header the theme may define, and the
 * text a preview prints for an answer.
 */
package app.survey.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import app.theme.css.Theme
import engagement.types.JsonPayload

internal fun updateText(state: MutableState<String?>, text: String) {
    state.value = text
}

internal fun updateInt(state: MutableState<Int?>, value: Int) {
    state.value = value
}

internal var MutableState<Boolean>.showDropdownOpen: Boolean
    get() = value
    set(open) {
        value = open
    }

internal fun MutableState<Boolean>.updateBooleanState(value: Boolean) {
    this.value = value
}

// The CSS theme defines no separate prompt header style, so prompts keep their own 8 dp gap.
internal val Theme.promptHeader: TextStyle?
    get() = null

internal val JsonPayload.displayText: String
    get() = toString()

/*
 * Draws a single-line search field with a leading search icon. The field is bound to a
 * MutableState<String> owned by the caller. It shows the state's value and writes edits back
 * through a SetTextLambda built over that same state, so every keystroke updates the caller's
 * state and the field recomposes from it. The renderer is an extension on ColumnScope, so it can
 * only be called from inside a Column.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

internal class NudgeCardLambda(
    private val state: MutableState<String>,
) {
    @Composable
    fun ColumnScope.renderNudgeCard() {
        // The row fills the width with the theme's padding, and keeps the icon and field
        // start-aligned and vertically centered.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(DebugTheme.padding()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = DebugTheme.mutedColor()
            )
            // This leaves an 8dp gap between the icon and the text field.
            Spacer(modifier = Modifier.width(8.dp))
            // The onValueChange callback is created once through remember, so the same
            // SetTextLambda instance is reused across recompositions instead of being rebuilt on
            // each one. The text colour and font size come from DebugTheme, and the cursor is
            // painted with the theme's surface colour.
            BasicTextField(
                value = this@NudgeCardLambda.state.value,
                onValueChange = remember { SetTextLambda(this@NudgeCardLambda.state)::onTextChanged },
                modifier = Modifier.fillMaxWidth(),
                readOnly = false,
                textStyle = TextStyle(
                    color = DebugTheme.textColor(),
                    fontSize = DebugTheme.fontSize()
                ),
                singleLine = true,
                cursorBrush = SolidColor(DebugTheme.surfaceColor()),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Placeholder shown while the search field is empty
                        if (this@NudgeCardLambda.state.value.isEmpty()) {
                            // The placeholder is drawn only while the state is empty, so it
                            // disappears as soon as the first character is typed.
                            Text(
                                text = "Search",
                                color = DebugTheme.mutedColor(),
                                fontSize = DebugTheme.fontSize()
                            )
                        }
                        // The field's text and cursor are drawn only where innerTextField is
                        // called. Calling it after the placeholder layers the field on top of it
                        // in the same Box.
                        innerTextField()
                    }
                }
            )
        }
    }
}

/*
 * Lays out one labeled, multi-line text input: a title with a red asterisk, a smaller gray
 * description, and an outlined field whose text is owned by the caller. Being an extension on
 * ColumnScope, it can only be called from within a Column-style content lambda such as a Card's.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.css.DebugTheme

/** Card content of a bug-report text input: required title, description and a multi-line field. */
@Composable
internal fun ColumnScope.BugReportTextCardContent(
    description: String,
    value: String,
    onValueChange: (String) -> Unit,
    minHeight: Dp,
    title: String,
    placeholder: String,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // Title and asterisk share size and weight so the asterisk reads as part of the title; it
        // marks the field as required only visually, and nothing here checks that it is filled.
        Row {
            Text(
                text = title,
                color = DebugTheme.primaryText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = " *",
                color = Color.Red,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Text(
            text = description,
            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
            color = DebugTheme.secondaryText,
            fontSize = 13.sp,
        )
        // This is a controlled field: it shows value and sends each edit to onValueChange, so the
        // text only changes if the caller feeds the new value back. Its height is the larger of
        // minHeight and four lines of text.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().heightIn(min = minHeight),
            placeholder = {
                Text(text = placeholder, fontSize = 14.sp, color = Color(0xFF9E9E9E))
            },
            minLines = 4,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = DebugTheme.accent,
                focusedBorderColor = DebugTheme.accent,
                unfocusedBorderColor = DebugTheme.border,
                focusedLabelColor = DebugTheme.accent,
            ),
        )
    }
}

/*
 * Returns a composable lambda that draws the given string as body text at 15sp with an 18sp line
 * height.
 */
package app.debug.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.theme.css.DebugTheme

internal fun bugReportTextContent(
    text: String,
): @Composable () -> Unit = {
    Text(
        text = text,
        color = DebugTheme.textBody,
        fontSize = 15.sp,
        lineHeight = 18.sp,
    )
}

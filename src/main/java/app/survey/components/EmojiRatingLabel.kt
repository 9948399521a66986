/*
 * Draws a single emoji or short label centred inside a fixed 24 dp square.
 */
package app.survey.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Content for emoji rating label.
 */
internal class EmojiRatingLabel(
    private val text: String
) {
    @Composable
    fun render() {
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // A 20 sp font on a 24 sp line, with no wrapping and one line at most, keeps the glyph
            // inside the square; longer text does not make the square grow.
            Text(
                text = text,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

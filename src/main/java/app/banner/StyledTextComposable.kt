/*
 * Bundles the style options for one markdown text block and forwards them unchanged to
 * MarkdownText when Content is composed. Colors stay Compose Color values and onLinkTap may be
 * null, and no defaults or conversions happen here. Any change to MarkdownText's parameters must
 * therefore be mirrored in this constructor.
 */
package app.banner

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class StyledTextComposable(
    private val text: String,
    private val modifier: Modifier,
    private val color: Color,
    private val linkColor: Color,
    private val alignment: Int,
    private val textSize: Float,
    private val fontWeight: FontWeight,
    private val typeface: Typeface?,
    private val lineSpacing: Float,
    private val onLinkTap: ((String) -> Unit)?
) {
    @Composable
    fun Content() {
        MarkdownText(
            text = text,
            modifier = modifier,
            color = color,
            linkColor = linkColor,
            alignment = alignment,
            textSize = textSize,
            fontWeight = fontWeight,
            typeface = typeface,
            lineSpacing = lineSpacing,
            onLinkTap = onLinkTap
        )
    }
}

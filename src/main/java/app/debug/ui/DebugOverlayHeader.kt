/*
 * Draws the top bar of a debug overlay screen. One full-width Box stacks a back button aligned to
 * the start, a bold centred title and a caller-supplied slot aligned to the end. The three
 * children overlap rather than share a row, so each is placed only by its own align modifier.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.css.DebugTheme

@Composable
fun DebugOverlayHeader(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = DebugOverlayHeaderSlots.emptyContent()
) {
    // fillMaxWidth comes before the padding, so the box spans the whole width while the theme's
    // horizontal padding and the 24dp top padding inset every child.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DebugTheme.horizontalPadding)
            .padding(top = 24.dp)
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart),
            content = DebugOverlayHeaderSlots.backIcon()
        )
        Text(
            text = title,
            color = DebugTheme.textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.Center)
        )
        Box(modifier = Modifier.align(Alignment.CenterEnd)) {
            content()
        }
    }
}

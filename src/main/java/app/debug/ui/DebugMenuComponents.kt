/*
 * Shared, stateless building blocks for the debug menu, all styled from DebugTheme so colours,
 * sizes and padding match across screens. infoCard and section take composable content lambdas, so
 * rows and dividers can be nested inside them. infoCard supplies the bordered, rounded container,
 * and section puts a bold title above its content. infoRow pairs a label with a bold value and a
 * copy button, and selectableRow shows a title with a check mark when selected. Everything is
 * driven by parameters; no state is kept here.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

@Composable
fun horizontalDivider() {
    // Full-width 1dp line in the theme border colour, the same colour infoCard uses for its
    // border.
    HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = DebugTheme.borderColor)
}
/**
 * Title on the left, value and copy button on the right. The color argument tints only the copy
 * icon: the title always uses the accent colour and the value the primary text colour. Both texts
 * are cut to one line with an ellipsis.
 */
@Composable
fun infoRow(title: String, value: String, highlighted: Boolean = false, color: Color = DebugTheme.secondaryText, isFirst: Boolean = false, labelColor: Color = DebugTheme.accent) {
    // Read here during composition because composition locals can only be read in composable code,
    // and the onClick lambda below is not composable.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth().padding(DebugTheme.padding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            color = labelColor,
            fontSize = DebugTheme.textSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Fixed gap so the title never touches the value group.
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this group the width left after the title and the gap, and End
        // arrangement pushes the value and the button to the right edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Highlighted values get a rounded background; otherwise it stays transparent
            Box(
                contentAlignment = androidx.compose.ui.Alignment.Center,
                modifier = Modifier
                    .background(
                        if (highlighted) DebugTheme.highlightBackground else Color.Transparent,
                        RoundedCornerShape(8.dp),
                    )
                    .padding(horizontal = if (highlighted) 8.dp else 0.dp),
            ) {
                Text(
                    value,
                    color = DebugTheme.primaryText,
                    fontSize = DebugTheme.textSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(Modifier.width(8.dp))
            // Copies the full value string, not the possibly ellipsized text on screen, inside a
            // 24dp touch target.
            IconButton(
                onClick = {
                    CopyToClipboardAction(clipboard, value, context).copyText()
                },
                modifier = Modifier.size(24.dp)
            ) {
                CopyIconContent(color)()
            }
        }
    }
}
/**
 * Bold title with theme padding beneath it, then the caller's content stacked below it in a
 * Column.
 */
@Composable
fun section(title: String, content: @Composable () -> Unit) {
    Column {
        Text(
            title,
            color = DebugTheme.accent,
            fontSize = DebugTheme.titleSize,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = DebugTheme.padding)
        )
        content()
    }
}
/**
 * Full-width Material3 card with the theme radius, background and 1dp border. The content goes
 * straight inside, with no extra padding added here.
 */
@Composable
fun infoCard(content: @Composable () -> Unit) {
    androidx.compose.material3.Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(DebugTheme.cardRadius),
        colors = CardDefaults.cardColors(containerColor = DebugTheme.cardBackground),
        border = BorderStroke(1.dp, DebugTheme.borderColor),
    ) {
        content()
    }
}

/**
 * Row with a title and a check mark when selected.
 */
@Composable
fun selectableRow(
    title: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    // The caller's modifier comes first, so anything it adds, such as a click handler, covers the
    // whole row, including the background and padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(DebugTheme.cardBackground)
            .padding(DebugTheme.padding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the remaining width, so the check mark stays at the right
        // edge and a long title is ellipsized before it.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = DebugTheme.primaryText,
            fontSize = DebugTheme.textSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Nothing is drawn when the row is not selected, so the title then spans the full row.
        if (selected) {
            Icon(
                Icons.Default.Check,
                contentDescription = null,
                tint = DebugTheme.accent,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}

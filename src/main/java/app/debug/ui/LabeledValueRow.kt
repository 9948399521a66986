/*
 * Lays out one label and value pair on a single row, with the label on the left in the secondary
 * colour and the value right-aligned in the primary colour.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

@Composable
fun LabeledValueRow(
    label: String,
    value: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The title has no weight, so it is measured first and keeps its natural width; the
        // two-line cap with an ellipsis limits how tall it can grow.
        Text(
            text = label,
            color = DebugTheme.textSecondary,
            fontSize = DebugTheme.labelFontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The gap between label and value is spacingSmall plus 4dp.
        Spacer(
            modifier = Modifier.width(DebugTheme.spacingSmall + 4.dp),
        )
        // The value takes whatever width remains and, having no line limit, wraps onto as many
        // lines as it needs, each aligned to the right edge.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = DebugTheme.textPrimary,
            fontSize = DebugTheme.labelFontSize,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.End,
        )
    }
}

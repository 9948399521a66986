/*
 * Builds the picker card's body as a ColumnScope lambda instead of drawing it directly, so the
 * caller decides where it is placed. Each item becomes a full-width tappable row, and a tap
 * reports the item through onSelect and then closes the picker through onDismiss. Thin dividers
 * separate the rows, and the mark is matched by comparing each item's id against selectedId.
 */
package app.debug.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme
import engagement.types.GuideOrSurvey

// Card content listing the guides and surveys; the selected one carries a check mark.
internal fun nudgeListItemsContent(
    items: List<GuideOrSurvey>,
    onSelect: (GuideOrSurvey) -> Unit,
    scope: dk.K_2,
    onDismiss: () -> Unit,
    selectedId: Int?,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The index is used only to decide whether a divider follows the row.
        items.forEachIndexed { index, item ->
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            // onSelect runs before onDismiss, so the choice is handed over before
                            // the card closes.
                            onSelect(item)
                            onDismiss()
                        }
                        .padding(DebugTheme.spacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the title all the width left after the icon, which keeps the
                // check mark on the right edge and lets long titles wrap.
                Text(
                    text = item.title,
                    modifier = Modifier.weight(1f),
                    color = DebugTheme.textPrimary,
                    fontSize = DebugTheme.bodyFontSize,
                )
                // A null selectedId marks no row, and if several items share the selected id, each
                // of them gets a mark.
                if (selectedId != null && selectedId == item.id) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.width(20.dp).height(20.dp),
                        tint = DebugTheme.accent,
                    )
                }
            }
            // Dividers go only between rows: three items give two dividers, while one item or an
            // empty list gives none.
            if (index < items.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = DebugTheme.divider,
                )
            }
        }
    }
}

/*
 * Renders support resources as full-width rows in a column, one row per item, with a themed
 * divider between neighbours. Each row shows the item's icon, tint, title and a display form of
 * its URL, and opens the item's link when tapped.
 */
package app.debug.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

internal class SupportMenuContent(
    private val items: List<SupportResource>,
    private val context: Context,
) {
    @Composable
    fun ColumnScope.renderItems() {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The click handler is remembered per context and item, so it is rebuilt only when one
            // of them changes.
            items.forEachIndexed { index, item ->
                SupportResourceRow(
                    icon    = item.icon,
                    tint    = item.iconTint,
                    title   = item.title,
                    url     = formatDisplayUrl(item.url),
                    onClick = remember(context, item) { OpenLinkLambda(context, item)::run },
                )
                // Only gaps get a divider: with three items, indices 0 and 1 get one and index 2
                // does not. An empty or single-item list draws none.
                if (index < items.lastIndex) {
                    HorizontalDivider(Modifier.fillMaxWidth(), 1.dp, DebugTheme.divider)
                }
            }
        }
    }
}

/*
 * Renders the show-more or show-less label of an expandable section in the link colour at 13sp.
 */
package app.debug.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.theme.css.DebugTheme

@Composable
internal fun ExpandToggleLabel(expanded: Boolean) {
        // An expanded section shows "Show less".
        Text(
            text = if (expanded) "Show less" else "Show more",
            color = DebugTheme.linkColor,
            fontSize = 13.sp
        )
}

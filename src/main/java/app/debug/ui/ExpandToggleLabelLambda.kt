/*
 * Renders the show-more or show-less label of an expandable section in the link colour at 13sp.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.theme.css.DebugTheme

private class ExpandToggleLabelLambda(
    private val expandState: MutableState<Boolean>,
) {
    @Composable
    fun content(scope: RowScope) {
        // Reading expandState here makes the label recompose whenever that state changes; an
        // expanded section shows "Show less".
        Text(
            text = if (expandState.isExpandedState()) "Show less" else "Show more",
            color = DebugTheme.linkColor,
            fontSize = 13.sp
        )
    }
}

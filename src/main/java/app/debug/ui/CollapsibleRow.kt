/*
 * Draws a full-width column with a clickable header and, only while expanded, the caller's content
 * below it. The header holds an optional status icon, a title tinted by that status and a rotating
 * chevron. The expanded flag is a MutableState remembered on first composition, so the expanded
 * argument only seeds it. ToggleExpandedAction flips that state, and the chevron angle animates
 * between 0 and 180 degrees from it.
 */
package app.debug.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import engagement.types.DebugStatus
import app.theme.css.DebugTheme

/**
 * A reusable collapsible row composable with status icon, title, and expand/collapse chevron.
 *
 * @param title The title text to display
 * @param status The debug status to show as an icon; a row called without a status shows the
 *   SUCCESS icon and color, and null shows no icon
 * @param expanded Whether the row starts expanded
 * @param content The composable content to show when expanded
 */
@Composable
fun CollapsibleRow(
    title: String,
    status: DebugStatus? = DebugStatus.SUCCESS,
    expanded: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Created only on first composition. Later changes to the expanded argument do not reset a
    // row the user has already toggled.
    val expandedState = remember { mutableStateOf(expanded) }
    // The target is 180 degrees while expanded and 0 while collapsed.
    val rotationAngle = animateFloatAsState(if (isExpanded(expandedState)) 180f else 0f, label = "chevron_rotation")
    // Outer column; its animateContentSize modifier animates the height change when the content
    // block appears or disappears.
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        // Header row: start-aligned and vertically centered; it holds the icon, the weighted title
        // and the chevron.
        // The toggle handler is remembered once and bound to the same expandedState. The clickable
        // modifier therefore receives an identical lambda on each recomposition.
        val toggle = remember(expandedState) { ToggleExpandedAction(expandedState) }
        Row(
            modifier = Modifier.fillMaxWidth().background(DebugTheme.backgroundColor)
                .clickable(onClick = toggle)
                .padding(DebugTheme.contentPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (status != null) {
                Icon(status.icon, status.name, Modifier.size(20.dp), tint = status.color)
                Spacer(Modifier.width(DebugTheme.iconSpacing))
            }
            // A null status falls back to the theme's plain text color.
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = status?.color ?: DebugTheme.textColor,
                fontSize = DebugTheme.titleFontSize,
                fontWeight = FontWeight.SemiBold,
            )
            // The content description follows the state: "Collapse" while expanded, "Expand"
            // while collapsed.
            Icon(
                Icons.Default.KeyboardArrowDown,
                if (isExpanded(expandedState)) "Collapse" else "Expand",
                Modifier.size(20.dp).rotate(chevronRotation(rotationAngle)),
                tint = DebugTheme.textColor,
            )
        }
        // Content is emitted only while expanded. Collapsing removes its nodes and slots, so any
        // state remembered inside the content is lost.
        if (isExpanded(expandedState)) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(DebugTheme.backgroundColor)
                    .padding(horizontal = DebugTheme.contentPadding)
                    .padding(bottom = DebugTheme.contentPadding),
            ) {
                content()
            }
        }
    }
}

/**
 * Reads the flag through the MutableState, so callers in a composable scope subscribe to it.
 */
private fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

private fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Unwraps the animated rotation angle for the rotate modifier.
 */
private fun chevronRotation(state: State<Float>): Float = state.value

/**
 * Public wrappers around the private accessors, used by ToggleExpandedAction to read and flip the
 * same MutableState the row remembers.
 */
fun isRowExpanded(state: MutableState<Boolean>): Boolean = isExpanded(state)

fun setRowExpanded(state: MutableState<Boolean>, value: Boolean) {
    setExpanded(state, value)
}

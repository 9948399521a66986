/*
 * Holds the icon, colour, text, description and click handler of a support resource row, and
 * passes them unchanged to showSupportResourceRow whenever render runs in composition.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private class ActionButtonContentLambda(
    private val icon: ImageVector,
    private val color: Color,
    private val text: String,
    private val contentDescription: String,
    private val onClick: () -> Unit,
    private val changedFlags: Int
) {
    @Composable
    fun render() {
        showSupportResourceRow(icon, color, text, contentDescription, onClick)
    }
}

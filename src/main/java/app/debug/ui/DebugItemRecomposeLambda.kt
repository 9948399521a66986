/*
 * Captures a click handler, icon, label and modifier at construction and composes an ActionButton
 * from them. The values are fixed, so a different button needs a new instance.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

internal class DebugItemRecomposeLambda(
    private val onClick: () -> Unit,
    private val item: ImageVector,
    private val label: String,
    private val modifier: Modifier,
) {
    @Composable
    fun renderItem() {
        ActionButton(
            onClick = onClick,
            icon = item,
            label = label,
            modifier = modifier,
        )
    }
}

/*
 * Because render takes a ColumnScope, it can be called from a column's body, and the stored
 * content is laid out by that column.
 */
package app.debug.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Card body of [InfoCard]: renders the given content.
 */
internal class InfoCardContent(
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun render(scope: ColumnScope) {
        content()
    }
}

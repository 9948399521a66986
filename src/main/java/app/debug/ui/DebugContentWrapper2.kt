/*
 * Holds composable content so it can be passed around and later shown inside an InfoCard.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

class DebugContentWrapper2(
    private val content: @Composable () -> Unit
) {
    /**
     * Renders [content] inside an [InfoCard].
     */
    @Composable
    fun render() {
        InfoCard(content)
    }
}

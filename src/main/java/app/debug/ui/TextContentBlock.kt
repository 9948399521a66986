/*
 * Holds a section title and its composable body, and draws them through section when render is
 * called.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

internal class TextContentBlock(
    private val text: String,
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun render() {
        section(text, content)
    }
}

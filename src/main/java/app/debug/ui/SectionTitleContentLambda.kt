/*
 * Renders one section header by passing the stored title to showSupportSectionHeader.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

private class SectionTitleContentLambda(
    private val title: String,
    private val changedFlags: Int
) {
    @Composable
    fun render() {
        showSupportSectionHeader(title)
    }
}

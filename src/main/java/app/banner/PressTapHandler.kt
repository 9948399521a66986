/*
 * Turns a no-argument callback into an Offset handler that ignores where the press landed.
 */
package app.banner

import androidx.compose.ui.geometry.Offset

internal class PressTapHandler(
    private val callback: () -> Unit,
) : (Offset) -> Unit {
    private fun onPress(offset: Offset) {
        callback()
    }

    override fun invoke(offset: Offset) = onPress(offset)
}

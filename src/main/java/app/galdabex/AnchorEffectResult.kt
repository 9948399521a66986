/*
 * Dispose result of AnchorDisposableEffect: when the anchor leaves composition (or changes), the
 * anchor is hidden again in GaldaBexAnchors.
 */
package app.galdabex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult

internal class AnchorEffectResult(
    private val anchor: String,
    @Suppress("unused") private val content: @Composable () -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        GaldaBexAnchors.hideAnchor(anchor)
    }
}

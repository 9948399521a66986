/*
 * Ties an anchor's shown state to composition: entering composition, or a change of anchor, calls
 * showAnchor before AnchorEffectResult builds the dispose result.
 */
package app.galdabex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Marks the anchor as shown and hands cleanup to the effect result when disposed.
 */
@Composable
internal fun AnchorDisposableEffect(
    anchor: String,
    content: @Composable () -> Unit,
) {
    DisposableEffect(anchor) {
        // Ensure anchor shown state
        GaldaBexAnchors.showAnchor(anchor)
        AnchorEffectResult(anchor, content)
    }
}

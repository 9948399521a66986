/*
 * Stores a modifier and click handler and forwards both to BeaconPointer when composeOverlay is
 * composed.
 */
package app.pointer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class PointerOverlayLambda(
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) {
    @Composable
    fun composeOverlay() {
        BeaconPointer(
            modifier = modifier,
            onClick = onClick,
        )
    }
}

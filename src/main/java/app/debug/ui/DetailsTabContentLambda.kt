/*
 * Builds a DetailsToggleLambda from the given enabled flag and onChange callback, and renders its
 * toggle inside a DebugMenuComponents.infoCard.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

internal class DetailsTabContentLambda(
    private val enabled: Boolean,
    private val onChange: (Boolean) -> Unit
) {
    
    @Composable
    fun renderDetailsTab() {
        infoCard {
            DetailsToggleLambda(enabled, onChange).renderToggle()
        }
    }
}

/*
 * Renders a debug details section. When no simulation context is present, it first shows a status
 * block from the engagement SDK and a 16dp gap. It then shows a card holding one tappable chevron
 * row with the given label. Taps go straight to onClick, and the class keeps no state.
 */
package app.debug.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import engagement.EngagementSdk
import engagement.types.SimulationContext

class DebugDetailsContent(
    private val throttleState: SimulationContext?,
    private val engagement: EngagementSdk,
    private val onClick: () -> Unit,
    private val label: String,
) {

    @Composable
    fun renderContent() {
        // Without a simulation context, show its status first
        if (throttleState == null){
            DebugDetailsTab.SimulationContextStatus(
                engagement
            )

            Spacer(Modifier.height(16.dp))
        }

        // The card is shown whether or not the status block appeared above it.
        DebugMenuComponents.infoCard {
            DebugMenuComponents.selectableRow(
                label = label,
                modifier = Modifier.clickable(onClick = onClick),
                showChevron = true
            )
        }
        
    }
}

/*
 * Captures an EngagementSdk, a SimulationContext, the current text, an active flag and four
 * callbacks. When composed, it forwards all of them positionally to DebugDetailsTabContent.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk
import engagement.types.SimulationContext

internal class StatefulFieldLambda(
    private val config: EngagementSdk,
    private val item: SimulationContext,
    private val text: String,
    private val active: Boolean,
    private val onClick: () -> Unit,
    private val onValueChange: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val onSelect: (String) -> Unit
) {
    
    @Composable
    fun renderStatefulField() {
        // The order here must match DebugDetailsTabContent's parameters. onClick and onDismiss
        // share one type, and onValueChange and onSelect share another, so swapping either pair
        // would still compile.
        DebugDetailsTabContent(
             config, item,
             text, active,
             onClick, onValueChange,
             onDismiss, onSelect
        )
    }
}

/*
 * Shows the simulated end user's ID, then a divider, then the user's properties; a missing context
 * or user falls back to "Not set" and an empty map.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import app.theme.css.DebugTheme
import engagement.types.SimulationContext

class UserInfoSection(private val triggerState: SimulationContext?) {

    @Composable
    fun renderUserInfo() {
        val userId = triggerState?.endUser?.userId ?: "Not set"
        infoRow("User ID", userId, color = DebugTheme.valueColor)
        
        horizontalDivider()
        
        val userProperties = triggerState?.endUser?.userProperties ?: emptyMap()
        UserPropertiesRow(userProperties)
    }
}

/*
 * Wraps UserInfoSection's user details in an info card; a null simulation context is passed
 * through and shown with that section's fallbacks.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.types.SimulationContext

class SetupUserInfoSection(private val triggerState: SimulationContext?) {

    @Composable
    fun renderSetupUserInfo() {
        infoCard {
            UserInfoSection(triggerState).renderUserInfo()
        }
    }
}

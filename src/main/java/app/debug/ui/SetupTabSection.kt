/*
 * Renders the setup tab by placing SetupTabLambda's setup content, built from the SDK instance,
 * inside an info card.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk

class SetupTabSection(private val viewModel: EngagementSdk) {

    @Composable
    fun renderSetupTab() {
        infoCard {
            SetupTabLambda(viewModel).content()
        }
    }
}

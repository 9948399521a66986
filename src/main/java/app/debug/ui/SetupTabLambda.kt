/*
 * Composable content for the setup tab. It shows the controller's installation mode, then a
 * divider, then its configuration options. Mode and options are read from the controller each time
 * the content runs.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.EngagementSdk

internal class SetupTabLambda(
    private val controller: EngagementSdk,
) {

    val content: @Composable () -> Unit = {
        InstallationTypeRow(controller.getMode())
        horizontalDivider()
        ConfigurationRow(controller.getOptions())
    }
}

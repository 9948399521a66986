/*
 * Wraps showConfigurationRow for the given InitOptions as a composable content lambda.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.InitOptions

internal class ComposeUpdateLambda(
    private val controller: InitOptions,
) {

    val content: @Composable () -> Unit = {
        showConfigurationRow(controller)
    }
}

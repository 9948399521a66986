/*
 * Holds the arguments for StatusMessageView so the holder can draw it later with a render call
 * that takes no arguments.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.types.DebugStatus

/**
 * Renders [StatusMessageView] with the captured arguments.
 */
internal class StatusMessageViewContent(
    private val status: DebugStatus,
    private val message: String,
    private val dismissible: Boolean,
    private val action: (@Composable () -> Unit)?,
) {
    @Composable
    fun render() {
        // Named arguments keep each stored value bound to its matching parameter.
        StatusMessageView(
            status = status,
            message = message,
            dismissible = dismissible,
            action = action,
        )
    }
}

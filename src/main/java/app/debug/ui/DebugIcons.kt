/*
 * Icons of the debug overlay that are not tied to a status: the info mark of the logs tab's
 * callout.
 */
package app.debug.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

internal object DebugIcons {
    val calloutIcon: ImageVector = Icons.Outlined.Info
}

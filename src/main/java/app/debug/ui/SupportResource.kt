/*
 * Bundles one resource entry's icon, tint, title and url.
 */
package app.debug.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class SupportResource(
    val icon: ImageVector,
    val iconColor: Color,
    val label: String,
    val url: String,
)

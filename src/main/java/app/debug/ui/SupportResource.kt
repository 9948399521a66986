/*
 * Bundles one resource entry's icon, tint, title and url.
 */
package app.debug.ui

import a1.d_2
import U0.u0_2

private data class SupportResource(
    val icon: d_2,
    val iconTint: u0_2,
    val title: String,
    val url: String,
)

/*
 * Draws the back icon, tinted with the debug theme's icon color and labelled "Back" for
 * accessibility, with no state or inputs of its own.
 */
package app.debug.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import app.theme.css.DebugTheme

object BackIconContent {

    @Composable
    fun renderContent() {
        Icon(
            imageVector = j0.a_2.a(i0.a_2.a),
            contentDescription = "Back",
            tint = DebugTheme.Companion.iconTint()
        )
    }
}

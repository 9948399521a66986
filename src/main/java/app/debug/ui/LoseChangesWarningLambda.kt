/*
 * Holds a single stored composable that passes the lose-changes warning sentence and the current
 * composer to Xg_2.m.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import n0.Xg_2

// Jetpack Compose @Composable lambda.
private object LoseChangesWarningLambda {

    /**
     * The object keeps one lambda, so every caller shares it.
     */
    val instance: @Composable () -> Unit = {
        Xg_2.m(
            "You'll lose your changes if you close this.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, currentComposer, 6, 0, 131070,
        )
    }
}

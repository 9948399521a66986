package app.debug.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.css.DebugTheme

/**
 * Back icon for the debug nudge list.
 */
internal val DebugNudgeBackIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = j0.a_2.a(i0.a_2.a),
        contentDescription = "Back",
        tint = DebugTheme.iconTint
    )
}

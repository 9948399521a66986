/*
 * Draws a 16dp info icon tinted with the debug theme's muted colour. Unlike the decorative search
 * icon, it has the content description "Info", so accessibility services announce it. Being an
 * object, it holds no state.
 */
package app.debug.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import app.theme.css.DebugTheme

object ThrottleInfoTextLambda {
    
    @Composable
    fun renderThrottleInfo() {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = "Info",
            modifier = Modifier.size(16.dp),
            tint = DebugTheme.mutedColor()
        )
    }
}

/*
 * Button content that emits, in order, an icon described as "Restart", an element with its own
 * size modifier, and the bold-weighted "Restart Preview" text in the debug theme's button text
 * colour.
 */
package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

internal object RestartButtonLambda {

  @Composable
  operator fun invoke(`$this$Button`: RowScope): Unit {
    val icon = Icons.Default.Refresh
    Icon(icon, "Restart", Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Restart Preview", color = DebugTheme.buttonTextColor, fontWeight = FontWeight.Bold)
  }
}

/*
 * Composable that draws one icon with the content description "Support", tinted with the debug
 * theme's icon colour.
 */
package app.debug.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme

internal object SupportLabelLambda {

  @Composable
  public operator fun invoke(): Unit {
    val supportIcon = Icons.Outlined.Info
    val supportIconTint = DebugTheme.iconColor
    // Screen readers announce the "Support" description, since this composable draws no text of
    // its own.
    Icon(supportIcon, contentDescription = "Support", modifier = Modifier.size(22.dp), tint = supportIconTint)
  }
}

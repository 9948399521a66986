/*
 * Composable that draws one icon with the content description "Support", tinted with the debug
 * theme's icon colour.
 */
package app.debug.ui

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import I1.h_2
import i0.b_2
import l0.a_2
import n0.l8_2
import app.theme.css.DebugTheme

internal object SupportLabelLambda {

  @Composable
  public operator fun invoke(): Unit {
    val supportIcon = a_2.a(b_2.b_3.a)
    val supportIconTint = DebugTheme.iconColor
    // Screen readers announce the "Support" description, since this composable draws no text of
    // its own.
    l8_2.d(supportIcon, contentDescription = "Support", modifier = d_2.t(Modifier, h_2.j(22)), tint = supportIconTint)
  }
}

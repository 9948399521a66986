/*
 * Button content that emits, in order, an icon described as "Restart", an element with its own
 * size modifier, and the bold-weighted "Restart Preview" text in the debug theme's button text
 * colour.
 */
package app.debug.ui

import A1.D_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import I.p1_2
import I.r1_2
import I1.h_2
import i0.b_2
import ui.icons.r_2
import n0.Xg_2
import n0.l8_2
import app.theme.css.DebugTheme

private object RestartButtonLambda {

  @Composable
  operator fun invoke(`$this$Button`: p1_2): Unit {
    val icon = r_2.a(b_2.a.a())
    l8_2.d(icon, "Restart", d_2.t(Modifier, h_2.j(16)))
    r1_2.a(d_2.y(Modifier, h_2.j(6)))
    Xg_2.m("Restart Preview", color = DebugTheme.buttonTextColor, fontWeight = D_2.d.c())
  }
}

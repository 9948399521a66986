/*
 * Draws the File Bug Report card row as an extension on ColumnScope, so it must be called from
 * inside a Column. The row holds an icon badge, a two-line text block and a trailing icon, in that
 * order, with a 12 dp inset on every side. All colours come from the debug theme or a fixed
 * colour, and no click handling is attached here.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.css.DebugTheme

internal object CardContentLambda {
  @Composable
  fun ColumnScope.renderCard() {
    // fillMaxWidth comes before padding, so the 12 dp inset is taken from inside the full width
    // rather than narrowing the row itself.
    Row(
        modifier = Modifier.fillMaxWidth().padding(all = 12.0.dp),
        verticalAlignment = Alignment.a.i()) {
      // Icon badge on a tinted rounded background
      Box(
          modifier = Modifier.size(size = 40.0.dp)
              .background(
                  color = Color.b.f().copy(alpha = 0.1f),
                  shape = RoundedCornerShape(size = 8.0.dp)
              ),
          contentAlignment = Alignment.a.e()) {
        // The tint is the same colour the badge background uses at 0.1 alpha, so the badge reads
        // as a faint wash of the icon's colour.
        Icon(
            imageVector = k0.a_2.a(i0.b_2.a.a()),
            contentDescription = null,
            modifier = Modifier.size(size = 22.0.dp),
            tint = Color.b.f()
        )
      }
      // A 12 dp gap, the same as the row padding, separates the badge from the text.
      Spacer(modifier = Modifier.width(width = 12.0.dp))
      // Weight 1 gives the text column all the space left after the badge, spacer and trailing
      // icon, which pushes that icon to the right edge.
      Column(modifier = Modifier.weight(weight = 1.0f)) {
        // The title and subtitle differ in size, line height and colour, primary against
        // secondary, so the title stands above the subtitle.
        Text(
            text = "File Bug Report",
            color = DebugTheme.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.d.e(),
            lineHeight = 22.sp
        )
        Text(
            text = "Report issues with the SDK",
            color = DebugTheme.textSecondary,
            fontSize = 13.sp,
            lineHeight = 19.sp
        )
      }
      // With no content description, accessibility services treat this icon as decorative, as they
      // do the badge icon.
      Icon(
          imageVector = j0.b_2.a(i0.a_2.a),
          contentDescription = null,
          tint = DebugTheme.textSecondary
      )
    }
  }
}

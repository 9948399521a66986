/*
 * Returns a modifier extension that draws a fixed 1 dp border in the theme's primary border color,
 * following the given rounded shape.
 */
package ui.formfactors.layout

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.css.Theme

internal fun nudgeLayoutTemplateBorder(
    cssStyle: Theme,
    shapeSpec: RoundedCornerShape,
): @Composable Modifier.() -> Modifier = {
    border(
        width = 1.dp,
        color = cssStyle.borderPrimaryColor,
        shape = shapeSpec,
    )
}

/*
 * Returns a modifier extension that draws the theme's shadow along the given shape, for use on a
 * layout container.
 */
package ui.formfactors.layout

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.Theme
import app.theme.css.cssShadowModifier

internal fun nudgeLayoutTemplateClip(
    cssStyle: Theme,
    shapeSpec: RoundedCornerShape,
): @Composable Modifier.() -> Modifier = {
    cssShadowModifier(cssStyle.shadow, shapeSpec)
}

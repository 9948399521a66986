/*
 * Styled container of one nudge step: capped at the theme's maximum content width for the step's
 * form factor, with the theme's shadow (when it has one), rounded corners, background and a 1 dp
 * border. Inside it the layout named by the step's form factor places the pieces that the
 * NudgeLayoutComponents draw: horizontal, vertical, showcase (a classic layout in SHOWCASE
 * arrangement) or classic.
 */
package ui.formfactors.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.css.LocalNudgeTheme
import app.theme.css.CssShadow
import engagement.types.NudgeStep
import engagement.types.NudgeStepLayout
import nudge.ui.conditional

@Composable
fun NudgeLayoutTemplate(
    step: NudgeStep,
    components: NudgeLayoutComponents,
    modifier: Modifier = Modifier,
) {
    val theme = LocalNudgeTheme.current
    val shape = RoundedCornerShape(theme.cornerRadius.dp)
    // Banners have no finite cap (POSITIVE_INFINITY), so no width limit is applied to them.
    val maxWidth = theme.getStepPadding(step)
    Box(
        modifier = modifier
            .then(if (maxWidth.isFinite()) Modifier.widthIn(max = maxWidth.dp) else Modifier)
            .conditional(theme.shadow != CssShadow.NONE, nudgeLayoutTemplateClip(theme, shape))
            .clip(shape)
            .background(theme.backgroundPrimaryColor)
            .conditional(true, nudgeLayoutTemplateBorder(theme, shape)),
    ) {
        when (step.formFactor.layout) {
            NudgeStepLayout.HORIZONTAL -> HorizontalLayout(step, components)
            NudgeStepLayout.VERTICAL -> VerticalLayout(step, components)
            NudgeStepLayout.SHOWCASE -> ClassicLayout(step, components, fonts = Fonts.SHOWCASE)
            NudgeStepLayout.CLASSIC -> ClassicLayout(step, components)
        }
    }
}

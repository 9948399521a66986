/*
 * Turns a button block into a themed, full-width button. It fills in a default label, action and
 * type where the block's meta leaves them null, picks the colour style for that type and builds a
 * modifier for shadow and minimum height. It then passes everything to ButtonBlockSurface inside a
 * ButtonTheme for the same type.
 */
package engagement.ui.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.css.AppTheme
import app.theme.css.ButtonTheme
import app.theme.css.CssShadow
import app.theme.css.cssShadowModifier
import engagement.types.ButtonBlock
import engagement.types.ButtonType
import engagement.types.CompleteAction
import engagement.types.Navigation
import nudge.ui.conditional

@Suppress("LongParameterList")
@Composable
fun ButtonBlockView(
    block: ButtonBlock,
    enabled: Boolean = true,
    label: String? = null,
    onClick: (() -> Unit)? = null,
    onAction: (Navigation) -> Unit,
) {
    val context = LocalContext.current
    // Only a null label becomes "Continue"; a label of spaces trims to an empty string and is
    // kept.
    val buttonText = block.meta.label?.trim() ?: "Continue"
    // A missing action defaults to CompleteAction, and a missing type to TERTIARY.
    val buttonAction = block.meta.action ?: CompleteAction()
    val buttonType = block.meta.buttonType ?: ButtonType.TERTIARY
    val theme = AppTheme.current
    val style = when (buttonType) {
        ButtonType.PRIMARY -> theme.buttonPrimary
        // SNOOZE buttons reuse the secondary style.
        ButtonType.SECONDARY, ButtonType.SNOOZE -> theme.buttonSecondary
        ButtonType.TERTIARY -> theme.buttonTertiary
    }
    val cornerRadius = RoundedCornerShape(style.cornerRadius.dp)
    // Never shorter than twice the padding plus 16dp
    val height = maxOf(style.height.dp, style.padding.dp * 2 + 16.dp)
    // The height computed above is only a minimum, so content can grow taller; e.g. style height
    // 40 with padding 16 gives max(40, 48) = 48dp.
    val modifier = Modifier
        .conditional(style.shadow != CssShadow.NONE) {
            cssShadowModifier(shadow = style.shadow, shape = cornerRadius)
        }
        .heightIn(min = height)
        .fillMaxWidth()

    ButtonTheme(
        buttonType,
    ) {
        ButtonBlockSurface(
            modifier = modifier,
            text = buttonText,
            onAction = onAction,
            enabled = enabled,
            context = context,
            button = buttonAction,
            onClick = onClick,
            label = label,
            style = theme,
            padding = height.value,
        ).Wrapper()
    }
}

/*
 * Draws a full-width Material3 button that takes its colours, shape, text spacing and font from
 * composition locals, and passes its Navigation to onAction when tapped. The caller builds the
 * surface with all inputs and then calls Wrapper during composition. A disabled button that has a
 * label or an onClick gets a transparent clickable layer over it, so a tap can still run that
 * callback or show the label as a short toast.
 */
package engagement.ui.content

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import app.theme.css.LocalButtonColors
import app.theme.css.LocalButtonShape
import app.theme.css.LocalButtonSpacing
import app.theme.css.LocalNudgeTheme
import app.theme.css.Theme
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import engagement.types.Navigation

/**
 * padding is used only as the minimum interactive size in dp for the button, not as spacing. text
 * is what the button shows, while label is only the toast message for taps on the disabled button.
 */
internal class ButtonBlockSurface(
    private val padding: Float,
    private val style: Theme,
    private val enabled: Boolean,
    private val onAction: (Navigation) -> Unit,
    private val button: Navigation,
    private val modifier: Modifier,
    private val label: String?,
    private val onClick: (() -> Unit)?,
    private val context: Context,
    private val text: String,
) {
    @Composable
    fun Wrapper() {
        // Providing this value makes Material3 enlarge the button's touch target to padding dp
        // instead of its default; for example, padding 0f turns that enlargement off.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides padding.dp) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Enabled colours come from the current button colour local, while disabled
                // colours come from the Theme passed in, so the two states are styled from
                // different sources.
                val colors = ButtonDefaults.buttonColors(
                    containerColor = LocalButtonColors.current.background,
                    contentColor = LocalButtonColors.current.content,
                    disabledContainerColor = style.backgroundDisabledColor,
                    disabledContentColor = style.contentDisabledColor
                )
                // The 2dp border colour is picked here by hand because BorderStroke has no
                // disabled variant of its own.
                val border = BorderStroke(
                    2.dp,
                    if (enabled) LocalButtonColors.current.border else style.borderDisabledColor
                )
                // contentPadding is zero, so the only inset around the text is LocalButtonSpacing,
                // applied on the Text itself.
                Button(
                    onClick = { onAction(button) },
                    modifier = modifier,
                    enabled = enabled,
                    shape = LocalButtonShape.current.shape,
                    colors = colors,
                    border = border,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(LocalButtonSpacing.current),
                        textAlign = TextAlign.Center,
                        style = LocalNudgeTheme.current.buttonFont()
                    )
                }
                // A disabled button still reacts to taps: it runs the callback and shows the message.
                if (!enabled && (!label.isNullOrEmpty() || onClick != null)) {
                    Box(
                        Modifier
                            .matchParentSize()
                            .clickable {
                                onClick?.invoke()
                                if (!label.isNullOrEmpty()) {
                                    // label is smart-cast to a non-null String here because the
                                    // isNullOrEmpty check above narrows it.
                                    Toast.makeText(context, label, Toast.LENGTH_SHORT).show()
                                }
                            }
                    )
                }
            }
        }
    }
}

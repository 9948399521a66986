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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import engagement.types.ButtonAction

internal class ButtonBlockSurface(
    private val padding: Float,
    private val style: Theme,
    private val enabled: Boolean,
    private val onAction: (ButtonAction) -> Unit,
    private val button: ButtonAction,
    private val modifier: Modifier,
    private val label: String?,
    private val onClick: (() -> Unit)?,
    private val context: Context,
    private val text: String,
) {
    @Composable
    fun Wrapper() {
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides padding.dp) {
            Box(modifier = Modifier.fillMaxWidth()) {
                val colors = ButtonDefaults.buttonColors(
                    containerColor = ButtonTheme.colors.container,
                    contentColor = ButtonTheme.colors.content,
                    disabledContainerColor = style.disabledContainerColor,
                    disabledContentColor = style.disabledContentColor
                )
                val border = BorderStroke(
                    2.dp,
                    if (enabled) ButtonTheme.colors.border else style.disabledBorderColor
                )
                Button(
                    onClick = { onAction(button) },
                    modifier = modifier,
                    enabled = enabled,
                    shape = ButtonTheme.shape,
                    colors = colors,
                    border = border,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(ButtonTheme.contentPadding),
                        textAlign = TextAlign.Center,
                        style = FormTheme.current.textStyle()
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
                                    Toast.makeText(context, label, Toast.LENGTH_SHORT).show()
                                }
                            }
                    )
                }
            }
        }
    }
}

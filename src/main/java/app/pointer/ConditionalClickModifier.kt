/*
 * The modifier is made clickable even when onClick is null, in which case clicks are accepted and
 * do nothing.
 */
package app.pointer

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Makes the modifier clickable, forwarding clicks to [onClick] when it is set.
 */
class ConditionalClickModifier(
    private val onClick: (() -> Unit)?,
) {
    @Composable
    fun Modifier.applyConditionalClick(): Modifier {
        return this.clickable(onClick = { onClick?.invoke() })
    }
}

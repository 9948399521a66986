/*
 * Builds a dimming modifier for a nudge step, laying a black background at 40% alpha under a tap
 * detector. A tap runs onDismiss only when the step's form factor is a PinFormFactor whose
 * can_click_outside_to_close is true; otherwise a tap does nothing.
 */
package app.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import engagement.types.NudgeStep
import engagement.types.PinFormFactor

@Suppress("unused")
internal class ConditionalModifierLambda(
    private val step: NudgeStep,
    private val onDismiss: () -> Unit
) {
    @Composable
    fun Modifier.conditionalModifier(): Modifier {
        // Dims the background; a tap outside closes only when the pin form factor allows it
        var modifier = this.background(Color.Black.copy(alpha = 0.4f))
        // Because the boolean is the key, the gesture block restarts whenever the click-outside
        // setting changes.
        return modifier.pointerInput(
            step.form_factor is PinFormFactor && (step.form_factor as PinFormFactor).can_click_outside_to_close
        ) {
            if (step.form_factor is PinFormFactor && (step.form_factor as PinFormFactor).can_click_outside_to_close) {
                detectTapGestures(onTap = { onDismiss() })
            } else {
                // The handler still registers, so a tap does nothing instead of closing.
                detectTapGestures(onTap = { })
            }
        }
    }
}

/*
 * Builds a pointer-input modifier that clears focus on any tap, and only while settings.isEditing is
 * true.
 */
package app.galdabex

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import nudge.ui.KeyboardEditingState

/**
 * Handles taps while editing is active. The editing flag is the key, so the handler
 * restarts whenever that flag changes.
 */
@Composable
internal fun GaldaBexEffect(
    settings: KeyboardEditingState,
    focusManager: FocusManager,
): Modifier {
    val modifier =
        Modifier.pointerInput(settings.isEditing) {
            // Returning here leaves the modifier attached but detecting nothing, and a later
            // change of the key cancels this block and runs it again.
            if (!settings.isEditing) return@pointerInput
            detectTapGestures(
                onTap = { focusManager.clearFocus() },
            )
        }
    return modifier
}

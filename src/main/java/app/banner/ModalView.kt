/*
 * Draws a modal nudge step as two stacked boxes: a dimmed full-screen backdrop, and a content box
 * above it that holds the step's layout template. A tap on the backdrop closes the modal only when
 * the form factor is a ModalFormFactor that allows outside clicks. The content box switches
 * between centred, width-limited sizing and full-screen sizing, depending on keyboard editing.
 */
package app.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.theme.css.AppTheme
import engagement.types.ModalFormFactor
import engagement.types.Nudge
import engagement.types.NudgeStep
import nudge.ui.KeyboardAwareNudgeContent
import nudge.ui.keyboardEditingState
import nudge.ui.viewManagerLocal
import ui.formfactors.layout.NudgeLayoutComponents
import ui.formfactors.layout.NudgeLayoutTemplate

@Composable
fun ModalView(nudge: Nudge, step: NudgeStep, stepIndex: Int = 0, onClose: () -> Unit) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Widths of 600dp or more count as tablet layout. For example, an 800dp screen gives a content
    // box 400dp wide.
    val isTabletLayout = screenWidthDp >= 600
    val isKeyboardOpen = keyboardEditingState.current.isEditing
    val formFactor = step.formFactor

    // In inspection mode no view manager is read, so the effect below receives null.
    val viewManager = if (LocalInspectionMode.current) null
        else viewManagerLocal.current
    // Because the effect is keyed on viewManager, it is disposed and run again whenever the
    // manager instance changes.
    DisposableEffect(viewManager, PopoverDisposableEffect(viewManager))

    val canClickOutside = formFactor is ModalFormFactor && formFactor.canClickOutsideToClose
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .pointerInput(canClickOutside) {
                    // pointerInput restarts this block only when canClickOutside changes. A new
                    // form factor with the same flag value therefore keeps the detector that is
                    // already running.
                    if (formFactor is ModalFormFactor && formFactor.canClickOutsideToClose) {
                        detectTapGestures(onTap = PressTapHandler(onClose))
                    } else {
                        detectTapGestures(onTap = OffsetChangeHandler)
                    }
                },
        )
        Box(
            modifier = if (isKeyboardOpen) {
                Modifier
                    .fillMaxSize()
                    .align(Alignment.TopStart)
            } else {
                Modifier
                    .wrapContentSize()
                    .align(Alignment.Center)
                    .then(if (isTabletLayout) Modifier.fillMaxWidth(0.5f) else Modifier.widthIn(max = AppTheme.current.modalMaxContentWidth.dp))
            }.pointerInput(Unit) {
                // Keeps taps on the content from reaching the backdrop
                detectTapGestures(onTap = OffsetChangeHandler)
            }
        ) {
            // Dismiss actions inside the template call onClose, the same callback that the
            // backdrop tap uses.
            KeyboardAwareNudgeContent {
                NudgeLayoutTemplate(
                    step = step,
                    components = NudgeLayoutComponents(
                        nudge = nudge,
                        step = step,
                        stepIndex = stepIndex,
                        onClose = onClose,
                    )
                )
            }
        }
    }
}

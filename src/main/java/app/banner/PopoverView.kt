/*
 * Lays out a popover nudge step over the screen. While keyboard editing is active, the step fills
 * the screen inside KeyboardEditingFullscreenBox. Otherwise it sits in a fixed-width box, padded
 * by 8dp and by the system bar insets and aligned to the step's PopoverPosition. Outside preview
 * and editing, a DisposableEffect keyed on the view manager runs PopoverDisposableEffect while the
 * popover is shown. A step whose form factor is not a popover renders an empty box.
 */
package app.banner

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.theme.css.LocalNudgeTheme
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.PopoverFormFactor
import engagement.types.PopoverPosition
import nudge.ui.KeyboardEditingFullscreenBox
import nudge.ui.keyboardEditingState
import nudge.ui.rememberSystemBarInsets
import nudge.ui.viewManagerLocal
import ui.formfactors.layout.NudgeLayoutComponents
import ui.formfactors.layout.NudgeLayoutTemplate

@Composable
fun PopoverView(
    nudge: Nudge,
    step: NudgeStep,
    index: Int = 0,
    onClose: () -> Unit,
) {
    val kes = keyboardEditingState.current
    val isCarousel = kes.isEditing
    // In inspection mode the local is never read, so previews get null and skip the effect below.
    val popover =
        if (LocalInspectionMode.current) {
            null
        } else {
            viewManagerLocal.current
        }
    if (!isCarousel && popover != null) {
        // Keyed on the manager, so a different manager disposes the old effect and starts a new
        // one; the effect also leaves composition once editing starts.
        DisposableEffect(popover) {
            PopoverDisposableEffect(popover)(this)
        }
    }

    val density = LocalDensity.current
    val insets = rememberSystemBarInsets()
    // Insets arrive in pixels; converting them with the current density gives dp for the padding
    // below.
    val safeTop = with(density) { insets.value.top.toDp() }
    val safeBottom = with(density) { insets.value.bottom.toDp() }
    val safeLeft = with(density) { insets.value.left.toDp() }
    val safeRight = with(density) { insets.value.right.toDp() }

    val mergedCallbacks =
        NudgeLayoutComponents(
            nudge = nudge,
            step = step,
            stepIndex = index,
            onClose = onClose,
        )

    Box(
        modifier =
            when {
                isCarousel -> Modifier.fillMaxSize()
                else -> Modifier
                    .padding(8.dp)
                    .fillMaxSize()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        val formFactor = step.formFactor
        // Only PopoverFormFactor carries a position, so other form factors stop here and the outer
        // Box stays empty.
        if (formFactor !is PopoverFormFactor) return@Box
        when {
            isCarousel ->
                KeyboardEditingFullscreenBox {
                    NudgeLayoutTemplate(
                        step = step,
                        components = mergedCallbacks,
                    )
                }

            else ->
                Box(
                    modifier =
                        Modifier
                            .padding(
                                start = safeLeft,
                                top = safeTop,
                                end = safeRight,
                                bottom = safeBottom,
                            ).wrapContentSize()
                            .align(formFactor.position.toAlignment())
                            .width(LocalNudgeTheme.current.popoverMaxContentWidth.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    NudgeLayoutTemplate(
                        step = step,
                        components = mergedCallbacks,
                    )
                }
        }
    }
}

/**
 * Left and right map to Start and End, so in a right-to-left layout TOP_LEFT lands at the top
 * right.
 */
private fun PopoverPosition.toAlignment(): Alignment =
    when (this) {
        PopoverPosition.TOP_LEFT -> Alignment.TopStart
        PopoverPosition.TOP_RIGHT -> Alignment.TopEnd
        PopoverPosition.TOP_CENTER -> Alignment.TopCenter
        PopoverPosition.BOTTOM_LEFT -> Alignment.BottomStart
        PopoverPosition.BOTTOM_RIGHT -> Alignment.BottomEnd
        PopoverPosition.BOTTOM_CENTER -> Alignment.BottomCenter
        PopoverPosition.LEFT_CENTER -> Alignment.CenterStart
        PopoverPosition.RIGHT_CENTER -> Alignment.CenterEnd
        PopoverPosition.CENTER -> Alignment.Center
    }

/*
 * Shows a step's pop-up content next to a view on screen that is found by a selector. pinView
 * looks up that view's rect, keeps it in state, and updates it from the view manager's display and
 * rect callbacks. It passes the rect to anchoredContentForTargetRect, which picks one of three
 * layouts: preview, keyboard editing, or a positioned popover. For the popover, updatePinPosition
 * recomputes the position whenever the rect or the measured popover size changes. Nothing is drawn
 * until a position exists, and the pointer waits for a nonzero popover size. maskedBackground dims
 * the screen and cuts a rounded hole around the target.
 */
package app.banner

import android.content.Context
import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.pointer.ArrowPointer
import app.pointer.BeaconPointerPositioned
import app.theme.css.AppTheme
import app.theme.css.Theme
import engagement.EngagementSdk
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.PinFormFactor
import engagement.types.PinPointerType
import engagement.types.TooltipFormFactor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import nudge.ui.KeyboardAwareNudgeContent
import nudge.ui.NudgeViewManager
import nudge.ui.conditional
import nudge.ui.engagementLocal
import nudge.ui.keyboardEditingState
import nudge.ui.viewManagerLocal
import ui.formfactors.layout.NudgeLayoutComponents
import ui.formfactors.layout.NudgeLayoutTemplate

@Composable
fun pinView(
  nudge: Nudge,
  step: NudgeStep,
  stepIndex: Int = 0,
  modifier: Modifier = Modifier,
  onClose: () -> Unit,
) {
  // For a step that is not a pin, the safe cast gives null and the function returns before any
  // state is remembered or any effect is started.
  val pinForm = step.formFactor as? PinFormFactor ?: return

  // Inspection mode skips the view-manager lookup and passes a null rect. The callee's own preview
  // branch then ignores that rect.
  if (LocalInspectionMode.current) {
    // Inspection mode: render without a target rect.
    anchoredContentForTargetRect(
      nudge,
      step,
      pinForm.pointer.type,
      null,
      onClose,
      modifier,
      stepIndex
    )
    return
  }
  val viewManager = viewManagerLocal.current
  val anchorSelector = pinForm.selector
  // Holds the latest anchor rect. While it is null, anchoredContentForTargetRect computes no
  // position and draws nothing.
  val coordinates = remember { mutableStateOf<Rect?>(null) }
  val scope = rememberCoroutineScope()

  // Keyed on Unit, so the first lookup runs once each time this enters composition. Later updates
  // come only from the registration callbacks.
  LaunchedEffect(Unit) {
    launchLoad(scope, anchorSelector, viewManager, coordinates)
  }

  DisposableEffect(Unit) {
    // A display change repeats the full selector lookup. A rect change writes the reported rect
    // directly and ignores the other four callback arguments.
    val registration =
      viewManager.registerTargetDisplay(
        anchorSelector,
        onDisplayChange = { scope.launch { launchLoad(scope, anchorSelector, viewManager, coordinates) } },
        onRectChange = { r, _, _, _, _ -> coordinates.value = r },
      )

    onDispose {
      // Disposing the registration stops the callbacks from writing into coordinates after this
      // composable leaves.
      registration.dispose()
    }
  }
  // The view manager's reposition (a new screen, a hidden card anchor) looks the target up again.
  DisposableEffect(Unit) { RepositionEffectFactory(viewManager, nudge, step, scope, anchorSelector, coordinates).createEffect(this) }

  anchoredContentForTargetRect(
    nudge,
    step,
    pinForm.pointer.type,
    coordinates.value,
    onClose,
    modifier,
    stepIndex
  )
}


@Composable
fun anchoredContentForTargetRect(
  nudge: Nudge,
  step: NudgeStep,
  pointerType: PinPointerType?,
  targetRect: Rect?,
  onClose: () -> Unit,
  modifier: Modifier = Modifier,
  stepIndex: Int = 0
) {
  val inPreview = LocalInspectionMode.current

  if (inPreview) {
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
      KeyboardAwareNudgeContent {
        NudgeLayoutTemplate(
          step = step,
          components = NudgeLayoutComponents(nudge, step, stepIndex, onClose),
          modifier = Modifier
        )
      }
    }
    return
  }
  val engagement = engagementLocal.current
  val context = LocalContext.current
  val theme = AppTheme.current
  val density = LocalDensity.current

  // ---- keyboard switch ----
  val isEditing = keyboardEditingState.current.isEditing && step.formFactor is PinFormFactor
  // Keyboard editing counts only for pin steps. In that case the popover is shown full width with
  // no offset, mask or pointer, and the early return skips every effect below.
  val layout = NudgeLayoutComponents(nudge, step, stepIndex, onClose)
  if (isEditing) {
    Box(Modifier.fillMaxWidth()) {
      KeyboardAwareNudgeContent { NudgeLayoutTemplate(step = step, components = layout, modifier = Modifier) }
    }
    return
  }

  // Pin defaults come from the typed form factor; other form factors never show pin UI.
  val (initialVisible, treatAsMask) =
    when (val ff = step.formFactor) {
      is PinFormFactor -> ff.isOpenByDefault to ff.isShowingMask
      is TooltipFormFactor -> true to false
      else -> return
    }

  // ---- measurement state & launches ----
  val offsetSize = remember { mutableStateOf(IntSize.Zero) }
  // remember keeps the first value, so later changes to isOpenByDefault have no effect. Only a
  // beacon tap changes visibility afterwards.
  val visible = remember { mutableStateOf(initialVisible) }
  val target = remember { mutableStateOf<PinNudgePosition?>(null) }
  // Holds the running position calculation so that the next call to updatePinPosition can cancel
  // it.
  val beaconJob = remember { mutableStateOf<Job?>(null) }

  // Recompute the pointer position when the target rect changes
  LaunchedEffect(targetRect, isEditing) {
    if (!isEditing && targetRect != null) {
      updatePinPosition(targetRect, engagement, target, beaconJob, nudge, context, theme, step, offsetSize)
    }
  }

  // Recompute the pointer position when the popover size changes
  LaunchedEffect(offsetSize.value.width, offsetSize.value.height, isEditing) {
    if (!isEditing && targetRect != null) {
      updatePinPosition(targetRect, engagement, target, beaconJob, nudge, context, theme, step, offsetSize)
    }
  }

  // The computed offset numbers are used as dp values, so an x of 24 becomes 24.dp.
  val offsetX = target.value?.pos?.x?.toFloat()?.dp
  val offsetY = target.value?.pos?.y?.toFloat()?.dp
  // Without a position nothing is composed. If targetRect stays null, the popover never appears.
  if (offsetX == null || offsetY == null) return

  val maybeEditModifier =
    Modifier
      .fillMaxWidth()
      .conditional(visible.value && treatAsMask) {
        // When the mask is shown, a tap anywhere on the full-width box closes the nudge. Keying on
        // step restarts the detector when the step changes.
        pointerInput(step) {
          detectTapGestures { onClose() }
        }
      }
      .offset(y = 0.dp)

  Box(maybeEditModifier) {
    // The mask is drawn first, so the popover and pointer sit above it.
    if (treatAsMask && visible.value) {
      maskedBackground(targetRect, modifier = Modifier.fillMaxSize())
    }

    val wrapMod =
      modifier
        .width(theme.popoverMaxContentWidth.dp)
        .offset(offsetX, offsetY)
        .graphicsLayer { alpha = if (visible.value) 1f else 0f }

    Box(wrapMod) {
      NudgeLayoutTemplate(
        step = step,
        components = layout,
        modifier =
          Modifier.onGloballyPositioned { coords ->
            // Kept in dp, the unit of the target rect and of the pointer offsets.
            offsetSize.value = with(density) { IntSize(coords.size.width.toDp().value.toInt(), coords.size.height.toDp().value.toInt()) }
          }
      )
    }

    // Pointers are placed relative to the popover size, so they wait until it has been measured.
    if (offsetSize.value != IntSize.Zero) {
      when (pointerType) {
        PinPointerType.ARROW ->
          ArrowPointer(
            target.value,
            offsetSize.value,
            Modifier
              .zIndex(1f)
              .offset(offsetX, offsetY)
          )

        PinPointerType.BEACON ->
          BeaconPointerPositioned(
            target.value,
            offsetSize.value,
            Modifier
              .zIndex(1f)
              .offset(offsetX, offsetY)
          ) {
            // A beacon tap flips visibility, which also turns the mask and the tap-to-close
            // modifier on or off.
            visible.value = !visible.value
          }

        else -> { /* center/no pointer => no pointer element */ }
      }
    }
  }
}

// Recomputes the pointer position for the target rect and the measured popover size.
private suspend fun updatePinPosition(
  targetRect: Rect,
  engagement: EngagementSdk,
  target: MutableState<PinNudgePosition?>,
  beaconJob: MutableState<Job?>,
  nudge: Nudge,
  context: Context,
  theme: Theme,
  step: NudgeStep,
  offsetSize: MutableState<IntSize>,
) {
  // coroutineScope suspends until the launched calculation finishes. Cancelling the stored job
  // stops a calculation started by the other effect from writing an older position later.
  coroutineScope {
    beaconJob.value?.cancel()
    beaconJob.value =
      launch {
        // The size is read when the calculation launches, so it uses the latest measured popover
        // size.
        target.value =
          calcPinNudgePosition(engagement, nudge, step, context, theme, targetRect, offsetSize.value)
      }
  }
}

// Resolves the anchor rect for the selector and stores it.
internal fun launchLoad(
  scope: CoroutineScope,
  anchorSelector: String,
  viewManager: NudgeViewManager,
  coordinates: MutableState<Rect?>,
) {
  // The lookup runs in the caller's remembered scope, not in the effect's scope, so re-running the
  // effect does not cancel a lookup already in flight.
  scope.launch {
    coordinates.value = viewManager.findTargetRect(anchorSelector)
  }
}

@Composable
fun maskedBackground(
  rect: Rect?,
  modifier: Modifier = Modifier,
  color: Color = Color.Black.copy(alpha = 0.4f),
  cornerRadius: Float = 8f,
  strokePadding: Float = 12f
) {
  val viewManager = viewManagerLocal.current
  // When the mask leaves composition, the view manager's loading and error indicators are hidden.
  DisposableEffect(Unit) {
    onDispose {
      viewManager.hideLoading()
      viewManager.hideError()
    }
  }

  val density = LocalDensity.current
  val mod =
    modifier
      .fillMaxWidth()
      .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)

  // Dims everything and clears a rounded hole around the target rect.
  Canvas(mod) {
    drawRect(color = color)
    // With a null rect the whole area stays dimmed.
    rect?.let { r ->
      val padding = with(density) { strokePadding.dp.toPx() }
      val radius = with(density) { cornerRadius.dp.toPx() }
      // The target rect is in dp; the canvas draws in px.
      val px = with(density) { android.graphics.RectF(r.left.dp.toPx(), r.top.dp.toPx(), r.right.dp.toPx(), r.bottom.dp.toPx()) }
      // At density 2, a rect from (100,200) to (300,260) gets 24px padding. That gives a hole at
      // (76,176) of size 248x108 with 16px corners.
      drawRoundRect(
        color = Color.Transparent,
        topLeft = Offset(px.left - padding, px.top - padding),
        size = Size(px.width() + 2 * padding, px.height() + 2 * padding),
        cornerRadius = CornerRadius(radius, radius),
        blendMode = BlendMode.Clear
      )
    }
  }
}

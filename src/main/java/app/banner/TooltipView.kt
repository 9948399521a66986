/*
 * Shows a tap-to-open marker for a tooltip nudge step and, once opened, the tooltip content
 * anchored to that marker. TooltipView asks computePosition for the anchor element's bounds, which
 * writes the marker position, and for icon anchors the element size, into remembered state. Until
 * that position is non-null nothing is rendered. Tapping the marker flips a remembered Boolean,
 * and only while it is true is anchoredContentForTargetRect called with a Rect built from the
 * marker's position and size.
 */
package app.banner

import android.graphics.Rect

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import engagement.EngagementSdk
import engagement.types.IconMarker
import engagement.types.ImageMarker
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.OffsetValue
import engagement.types.PinPointerType
import engagement.types.TooltipFormFactor
import engagement.types.TooltipPointerType
import engagement.types.TooltipPosition

import engagement.ui.content.TooltipMarker

import nudge.ui.viewManagerLocal
import nudge.ui.NudgeViewManager


@Composable
fun TooltipView(nudge: Nudge, step: NudgeStep) {
    // Steps with any other form factor render nothing at all.
    val formFactor = step.formFactor
    if (formFactor !is TooltipFormFactor) {
        // Return empty if not a tooltip form factor
        return
    }

    // When this flag is true, no position is computed and no marker is drawn; the content is shown
    // directly with a null anchor rectangle and a dismiss callback that does nothing.
    if (LocalInspectionMode.current) {
        // Without absolute positioning the tooltip is shown as anchored content.
        val arrowPointerType = if (formFactor.pointer?.type == TooltipPointerType.ARROW) {
            PinPointerType.ARROW
        } else {
            null
        }

        anchoredContentForTargetRect(
            nudge = nudge,
            step = step,
            pointerType = arrowPointerType,
            targetRect = null,
            onClose = { },
        )
        return
    }

    val context = LocalContext.current
    val viewManager = viewManagerLocal.current
    // The selector's text wins over the plain anchor, and the chosen string goes unchanged to the
    // view manager lookup.
    val anchorSelector = formFactor.anchorSelector?.text ?: formFactor.anchor
    val config = context.resources.configuration
    // These hold the configuration's dp values despite their names, and they become the clamp
    // bounds in computePosition.
    val screenWidthPx = config.screenWidthDp
    val screenHeightPx = config.screenHeightDp

    // True makes the marker an invisible clickable box sized like the anchor element itself; false
    // draws TooltipMarker beside the element instead.
    val isIconAnchor = formFactor.marker.matches()

    // Marker size used when the marker gives no width of its own
    val defaultIconWidth = when (val marker = formFactor.marker) {
        is IconMarker -> marker.width
        is ImageMarker -> marker.width
        else -> null
    } ?: 24
    // Square marker size: an IconMarker or ImageMarker of width 32 gives 32x32, and any marker
    // without a width gives 24x24. It is used for side placement and as the size when the marker
    // is not an icon anchor.
    val iconAnchorSize = IntSize(defaultIconWidth, defaultIconWidth)

    // Starts as null so that nothing is drawn until a lookup has found the anchor element.
    val iconAnchorPosition = remember { mutableStateOf<IntOffset?>(null) }
    val iconAnchorSizeState = remember { mutableStateOf<IntSize?>(null) }
    // Despite its name, isVisible reads this value: it starts false, so the tooltip stays hidden
    // until the marker is tapped.
    val isClosedState = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Fetch position asynchronously
    LaunchedEffect(Unit) {
        // The Unit key runs this once per entry into composition, so the selector and screen
        // values captured here are not refreshed if they change later.
        computePositionAsync(
            viewManager,
            anchorSelector,
            formFactor,
            isIconAnchor,
            screenWidthPx,
            screenHeightPx,
            iconAnchorSize,
            iconAnchorPosition,
            iconAnchorSizeState
        )
    }

    // Compute the position again in the composition's scope; cancelled when the view leaves
    // composition. It runs each time the view manager repositions.
    DisposableEffect(Unit) {
        DisposableContentEffect(
            viewManager, coroutineScope, anchorSelector, formFactor, isIconAnchor,
            screenWidthPx, screenHeightPx, iconAnchorSize, iconAnchorPosition, iconAnchorSizeState
        )(this)
    }

    // A null position, from an element not found or a position other than LEFT or RIGHT, ends
    // composition here, so neither marker nor tooltip appears; reading the state subscribes to it,
    // so a later write recomposes and shows the marker.
    val iconAnchorPositionValue = Tooltip_getPosition(iconAnchorPosition) ?: return
    val boxOffsetX = iconAnchorPositionValue.x
    val boxOffsetY = iconAnchorPositionValue.y

    // Icon anchors also wait for the measured element size; other markers use the fixed square
    // size.
    val iconSize = if (isIconAnchor) {
        Tooltip_getSize(iconAnchorSizeState) ?: return
    } else {
        iconAnchorSize
    }

    // Render the marker at the computed position
    Box(
        modifier = Modifier.fillMaxSize().offset(y = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The offsets are applied as dp, matching the dp-based screen bounds used for clamping.
        Box(
            modifier = Modifier.offset(
                x = boxOffsetX.dp,
                y = boxOffsetY.dp
            )
        ) {
            if (isIconAnchor) {
                Box(
                    modifier = Modifier
                        .size(
                            width = iconSize.width.dp,
                            height = iconSize.height.dp
                        )
                        .clickable {
                            // Flips the open flag, so a second tap closes the tooltip again.
                            setVisibleState(isClosedState, !isVisible(isClosedState))
                        }
                )
            } else {
                TooltipMarker(
                    marker = formFactor.marker,
                    onClick = { setVisibleState(isClosedState, !isVisible(isClosedState)) }
                )
            }
        }
    }

    if (isVisible(isClosedState)) {
        val arrowPointerType = if (formFactor.pointer?.type == TooltipPointerType.ARROW) {
            PinPointerType.ARROW
        } else {
            null
        }

        // For example, position (68, 208) and size 24x24 give a rectangle spanning 68 to 92
        // horizontally and 208 to 232 vertically, in the same units as the offset.
        val anchorRect = Rect(
            boxOffsetX,
            boxOffsetY,
            boxOffsetX + iconSize.width,
            boxOffsetY + iconSize.height
        )

        // Dismissing from the content only closes it; the marker stays and can open it again.
        anchoredContentForTargetRect(
            nudge = nudge,
            step = step,
            pointerType = arrowPointerType,
            targetRect = anchorRect,
            onClose = { setVisibleState(isClosedState, false) },
        )
    }
}

/**
 * Plain accessors over the remembered states; reading value during composition is what lets later
 * writes trigger recomposition.
 */
private fun Tooltip_getPosition(positionState: MutableState<IntOffset?>): IntOffset? {
    return positionState.value
}

private fun Tooltip_setPosition(positionState: MutableState<IntOffset?>, value: IntOffset?) {
    positionState.value = value
}

private fun Tooltip_getSize(sizeState: MutableState<IntSize?>): IntSize? {
    return sizeState.value
}

private fun Tooltip_setSize(sizeState: MutableState<IntSize?>, value: IntSize) {
    sizeState.value = value
}

private fun Tooltip_getVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun Tooltip_setVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Computes the marker position for a tooltip.
 *
 * This looks up the bounds of the element specified by [anchorSelector] through the view manager
 * and stores the resulting marker position, and for icon anchors also the element size.
 *
 * @param viewManager Finds the bounds of the anchor element.
 * @param anchorSelector Identifier describing how to find the anchor element.
 * @param formFactor The tooltip form factor describing the marker positioning rules.
 * @param isIconAnchor `true` when the marker takes the anchor element's own bounds.
 * @param screenWidthPx Screen width (from `screenWidthDp`) the position is clamped to.
 * @param screenHeightPx Screen height (from `screenHeightDp`) the position is clamped to.
 * @param iconAnchorSize Size of the marker.
 * @param positionState Output state that receives the computed marker position, or null when no element is found.
 * @param sizeState Output state that receives the element size (for icon anchors).
 */
private suspend fun computePosition(
    viewManager: NudgeViewManager,
    anchorSelector: String,
    formFactor: TooltipFormFactor,
    isIconAnchor: Boolean,
    screenWidthPx: Int,
    screenHeightPx: Int,
    iconAnchorSize: IntSize,
    positionState: MutableState<IntOffset?>,
    sizeState: MutableState<IntSize?>,
) {
    // Only the first bounds returned for the selector are used; an empty result clears the
    // position, which hides the marker.
    val frame = viewManager.loadSurveyItems(anchorSelector).getOrNull(0)
    if (frame == null) {
        Tooltip_setPosition(positionState, null)
        return
    }

    val positioning = formFactor.marker.positioning
    // The offset is parsed even for icon anchors, where it is then ignored.
    val offset = parseOffset(positioning.offset)

    // Icon anchors sit exactly on the element: they take its top-left corner, clamped to the
    // screen, and its own width and height.
    if (isIconAnchor) {
        Tooltip_setSize(sizeState, IntSize(frame.width(), frame.height()))
        Tooltip_setPosition(
            positionState,
            clampToBounds(IntOffset(frame.left, frame.top), Rect(0, 0, screenWidthPx, screenHeightPx))
        )
        return
    }

    // Example for LEFT: element left 100, top 200, height 40, marker 24x24 and offset (8, 0) give
    // x = 100 - 24 - 8 = 68 and y = 200 + 20 + 0 - 12 = 208, centring the marker vertically on the
    // element.
    val position = when (positioning.position) {
        TooltipPosition.LEFT -> IntOffset(
            frame.left - iconAnchorSize.width - offset.x,
            frame.top + frame.height() / 2 + offset.y - iconAnchorSize.height / 2
        )

        // With right 180 and the numbers above, the marker lands at (188, 208); since LEFT
        // subtracts offset.x and RIGHT adds it, a positive x offset moves the marker away from the
        // element on either side.
        TooltipPosition.RIGHT -> IntOffset(
            frame.right + offset.x,
            frame.top + frame.height() / 2 + offset.y - iconAnchorSize.height / 2
        )

        else -> null // Other positions leave the marker position unchanged
    }

    // Other positions leave the state untouched, keeping any earlier value, which is null on the
    // first lookup.
    if (position != null) {
        Tooltip_setPosition(positionState, clampToBounds(position, Rect(0, 0, screenWidthPx, screenHeightPx)))
    }
}

/**
 * All toggling in TooltipView goes through these two forwarders to the Boolean accessors.
 */
private fun isVisible(state: MutableState<Boolean>): Boolean = Tooltip_getVisible(state)

private fun setVisibleState(state: MutableState<Boolean>, value: Boolean) = Tooltip_setVisible(state, value)

internal suspend fun computePositionAsync(
    viewManager: NudgeViewManager,
    anchorSelector: String,
    formFactor: TooltipFormFactor,
    isIconAnchor: Boolean,
    screenWidthPx: Int,
    screenHeightPx: Int,
    iconAnchorSize: IntSize,
    positionState: MutableState<IntOffset?>,
    sizeState: MutableState<IntSize?>,
) {
    // Both effects call this thin suspend wrapper rather than computePosition directly.
    computePosition(
        viewManager,
        anchorSelector,
        formFactor,
        isIconAnchor,
        screenWidthPx,
        screenHeightPx,
        iconAnchorSize,
        positionState,
        sizeState
    )
}

/**
 * Clamps a marker position so that it stays within the provided [bounds].
 */
fun clampToBounds(
    offset: IntOffset,
    bounds: Rect,
): IntOffset {
    // Each axis is clamped on its own to an inclusive range; with bounds 0 to 360, x = -10 becomes
    // 0 and x = 400 becomes 360. Only the top-left corner is clamped, so a marker at the right
    // edge can still extend past it.
    return IntOffset(
        offset.x.coerceIn(bounds.left, bounds.right),
        offset.y.coerceIn(bounds.top, bounds.bottom)
    )
}

/**
 * Converts the string-based [OffsetValue] from configuration data into a numeric offset.
 * A component that is not a number counts as zero; any other failure yields a zero offset.
 */
fun parseOffset(offset: OffsetValue): IntOffset {
    return try {
        val x = try {
            // "15" gives 15, and "abc" or "1.5" gives 0; each axis is handled separately, so x
            // "abc" and y "4" become (0, 4).
            Integer.parseInt(offset.x)
        } catch (e: NumberFormatException) {
            0
        }
        val y = try {
            Integer.parseInt(offset.y)
        } catch (e: NumberFormatException) {
            0
        }
        IntOffset(x, y)
    } catch (e: Exception) {
        // This is reached only for exceptions other than NumberFormatException, and then the whole
        // offset falls back to (0, 0).
        EngagementSdk.logger.debug("TooltipView: Error parsing offset")
        IntOffset(0, 0)
    }
}

/*
 * Draws the small pointer that ties a pinned nudge to its anchor, either as a rotated arrow shape
 * or as a square beacon with a pulsing copy behind it. Each composable turns the nudge's
 * placement, arrow coordinates and size into an offset through arrowOffset or beaconOffset, and
 * uses those numbers directly as dp. Both offset helpers take the horizontal branch when arrow.x
 * is set and the vertical branch when only arrow.y is set. With neither set, they return zero. The
 * nullable Placement properties at the end group placements into top, bottom, left and right
 * sides.
 */
package app.pointer

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.banner.PinNudgePosition
import app.banner.Placement
import app.theme.css.AppTheme
import nudge.ui.conditional
import nudge.ui.noRippleClickable

@Composable
internal fun ArrowPointer(
    pinNudge: PinNudgePosition?,
    size: IntSize,
    modifier: Modifier = Modifier,
) {
    val placement = pinNudge?.placement

    val color = AppTheme.current.accentColor

    // Top placements leave the path unrotated, and the other sides turn it to face their way. A
    // null placement matches no side, because every side property returns false for null, so it
    // falls to 0.
    val rotation = when {
        placement.isTop -> 0f
        placement.isBottom -> 180f
        placement.isLeft -> 270f
        placement.isRight -> 90f
        else -> 0f
    }

    // Keyed on both inputs, so the offset is recomputed only when the nudge or its measured size
    // changes.
    val pointerOffset = remember(size, pinNudge) {
        arrowOffset(pinNudge, size)
    }

    // The offset comes before the size and rotation, so the 24 by 12 box is moved first and then
    // turned about its own centre.
    Box(
        modifier = modifier
            .offset(
                x = pointerOffset.x.dp,
                y = pointerOffset.y.dp
            )
            .height(12.dp)
            .width(24.dp)
            .rotate(rotation),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            PointerDrawLambda(color).drawPointer(this)
        }
    }
}

@Composable
internal fun BeaconPointer(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val theme = AppTheme.current

    val beaconSize = theme.beacon.height.dp

    // Both animations come from this one transition and use the same 1500 ms tween, so they stay
    // in step. Each cycle goes from 1x and opaque to 4x and fully transparent, then starts again.
    val transition = rememberInfiniteTransition("BeaconPulse")

    val scaleAnim = transition.animateFloat(
        initialValue = 1f,
        targetValue = 4f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500,
                easing = CubicBezierEasing(0f, 0f, 0.2f, 1f)
            )
        ),
        label = "scale"
    )

    val alphaAnim = transition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500,
                easing = CubicBezierEasing(0f, 0f, 0.2f, 1f)
            )
        ),
        label = "alpha"
    )

    // These values are only read inside the graphicsLayer block, so each animation frame updates
    // the layer's scale and alpha there.
    fun getScale() = scaleAnim.value
    fun getAlpha() = alphaAnim.value

    // Animated beacon
    Box(
        modifier
            .graphicsLayer {
                scaleX = getScale()
                scaleY = getScale()
                alpha = getAlpha()
            }
            .size(beaconSize)
            .clip(RoundedCornerShape(theme.beacon.cornerRadius.dp))
            .background(theme.beacon.backgroundColor)
    )

    // Static beacon
    Box(
        modifier
            .size(beaconSize)
            .clip(RoundedCornerShape(theme.beacon.cornerRadius.dp))
            .background(theme.beacon.backgroundColor)
            .conditional(onClick != null) {
                // This is attached only when onClick is non-null. Only the static beacon gets the
                // click handler, while the pulsing copy never does.
                noRippleClickable {
                    onClick?.invoke()
                }
            }
    )
}

@Composable
internal fun BeaconPointerPositioned(
    pinNudge: PinNudgePosition?,
    size: IntSize,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val positionedOffset = remember(pinNudge, size) {
        beaconOffset(pinNudge, size)
    }

    BeaconPointer(
        modifier = modifier
            .offset(
                positionedOffset.x.dp,
                positionedOffset.y.dp
            ),
        onClick = onClick
    )
}

/**
 * For example, TOP_END on a 200 by 80 nudge gives (188, 80): 12 in from the right edge and just
 * below the bottom edge. RIGHT_END gives (-12, 68).
 */
fun beaconOffset(
    pinNudge: PinNudgePosition?,
    size: IntSize
): IntOffset = when {
    // Past this check pinNudge is non-null, so its placement and arrow are read without null
    // checks.
    pinNudge?.arrow?.x != null -> {

        val placement = pinNudge.placement

        // START and END placements pin the beacon to an edge and ignore arrow.x. Other placements
        // follow the arrow coordinate.
        val x = when (placement) {
            Placement.TOP_START, Placement.BOTTOM_START -> 0
            Placement.TOP_END, Placement.BOTTOM_END -> size.width - 12
            else -> pinNudge.arrow.x.toInt()
        }

        val y = when (pinNudge.placement) {
            Placement.TOP_START, Placement.TOP_END, Placement.TOP -> size.height
            // A bottom placement puts the beacon 12 above the nudge's top edge.
            Placement.BOTTOM_START, Placement.BOTTOM_END, Placement.BOTTOM -> -12
            else -> 0
        }

        IntOffset(x, y)
    }

    // This branch is reached only when arrow.x is null and arrow.y is set. It applies the same
    // edge rules on the vertical axis.
    pinNudge?.arrow?.y != null -> {
        val x = when (pinNudge.placement) {
            Placement.LEFT, Placement.LEFT_START, Placement.LEFT_END -> size.width
            Placement.RIGHT, Placement.RIGHT_START, Placement.RIGHT_END -> -12
            else -> 0
        }

        val y = when (pinNudge.placement) {
            Placement.LEFT_START, Placement.RIGHT_START -> 0
            Placement.LEFT_END, Placement.RIGHT_END -> size.height - 12
            else -> pinNudge.arrow.y.toInt()
        }

        IntOffset(x, y)
    }

    else -> IntOffset.Zero
}

/**
 * Unlike beaconOffset, this always follows the arrow coordinate, whatever the START or END
 * variant. For example, arrow.x = 40 with TOP on an 80-high nudge gives (40, 78).
 */
internal fun arrowOffset(
    pinNudge: PinNudgePosition?,
    size: IntSize
): IntOffset {
    val placement = pinNudge?.placement

    return when {
        pinNudge?.arrow?.x != null -> {

            val x = pinNudge.arrow.x.toInt()
            // If arrow.x is set but the placement is on a left or right side, y stays 0.
            val y = if (placement.isBottom) {
                -10 // 10dp outside the nudge
            } else if (placement.isTop) {
                size.height - 2  // Y with an overlap
            } else {
                0
            }

            IntOffset(x, y)
        }

        pinNudge?.arrow?.y != null -> {
            val x = if (placement.isLeft) {
                // After the 90 or 270 degree turn, the 24-wide box draws only 12 wide, starting 6
                // in. So width - 7 starts the arrow one unit inside the right edge, and -17 ends
                // it one unit inside the left edge.
                size.width - 7  // overlap the outside
            } else if (placement.isRight) {
                -17
            } else {
                0
            }

            val y = pinNudge.arrow.y.toInt()

            IntOffset(x, y)
        }

        else -> IntOffset.Zero
    }
}

/**
 * The receiver is nullable, so a missing placement simply yields false on every side.
 */
private val Placement?.isBottom
    get() = this == Placement.BOTTOM || this == Placement.BOTTOM_START || this == Placement.BOTTOM_END
private val Placement?.isTop get() = this == Placement.TOP || this == Placement.TOP_START || this == Placement.TOP_END
private val Placement?.isLeft get() = this == Placement.LEFT || this == Placement.LEFT_START || this == Placement.LEFT_END
private val Placement?.isRight get() = this == Placement.RIGHT || this == Placement.RIGHT_START || this == Placement.RIGHT_END

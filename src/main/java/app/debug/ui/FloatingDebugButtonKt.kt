/*
 * Draws a round floating debug button whose look follows a DebugStatus. The public function only
 * forwards to a private composable. That composable sizes an outer box to hold the button, border
 * and padding, and draws a colored ring for every non-success state, with a pulsing width for
 * warning and info. The debug icon sits in the inner circle. Exactly one of the two boxes is
 * clickable, chosen by status, so each tap reaches onClick once.
 */
package app.debug.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.css.DebugTheme
import engagement.types.DebugStatus

/**
 * With the defaults the button is success-colored and has no ring, so a caller only needs to pass
 * onClick.
 */
@Composable
fun showFloatingDebugButton(
    color: Color = DebugTheme.Companion.successColor(),
    status: DebugStatus = DebugStatus.SUCCESS,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    FloatingDebugButton(color, status, modifier, onClick)
}

@Composable
private fun FloatingDebugButton(
    color: Color = DebugTheme.Companion.successColor(),
    status: DebugStatus = DebugStatus.SUCCESS,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The pulse runs for as long as the button is composed, going from 2 to 4 and back over 1000
    // ms each way, even when the status ignores it.
    val infiniteTransition = rememberInfiniteTransition(label = "border-pulse")
    val borderWidth by infiniteTransition.animateFloat(
        initialValue = 2f,
        targetValue = 4f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "border-width"
    )
    // Error and pending keep a steady width of 2, so their ring never moves. For example, a
    // WARNING button caught mid-pulse at 3 draws a 3dp border.
    val animatedBorderWidth = if (status == DebugStatus.WARNING || status == DebugStatus.INFO) borderWidth else 2f
    val isSuccess = status == DebugStatus.SUCCESS
    // The ring takes its color from the status, while the inner fill uses the color parameter, so
    // the two can differ. Warning and info share one color and both pulse, so they look alike.
    val chipColor = when (status) {
        DebugStatus.SUCCESS -> DebugTheme.Companion.successColor()
        DebugStatus.WARNING -> DebugTheme.Companion.warningColor()
        DebugStatus.INFO -> DebugTheme.Companion.warningColor()
        DebugStatus.ERROR -> DebugTheme.Companion.errorColor()
        DebugStatus.PENDING -> DebugTheme.Companion.pendingColor()
    }
    val chipSize = DebugTheme.Companion.buttonSize()
    val border = DebugTheme.Companion.borderWidth()
    val iconPadding = 4.dp

    // The outer size leaves room for the ring. With 4dp padding, it is buttonSize plus twice the
    // theme border plus 8dp.
    Box(
        modifier = modifier
            .size(chipSize + border * 2 + iconPadding * 2)
            .then(
                if (isSuccess) {
                    Modifier // The inner button handles clicks on success
                } else {
                    // In every non-success state the whole outer circle, ring included, takes the
                    // tap, which gives a larger target.
                    Modifier
                        .clip(CircleShape)
                        .clickable { onClick() }
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Status ring around the button, pulsing for warning and info
        if (!isSuccess) {
            // The ring grows with the animated width so its stroke stays outside the inner button.
            // At the peak width of 4 it adds 8dp, exactly filling the outer box's padding.
            Box(
                modifier = Modifier
                    .size(DebugTheme.Companion.buttonSize() + DebugTheme.Companion.borderWidth() * 2 + (2 * animatedBorderWidth).dp)
                    .clip(CircleShape)
                    .border(animatedBorderWidth.dp, chipColor, CircleShape)
            )
        }

        Box(
            modifier = Modifier
                .size(DebugTheme.Companion.buttonSize())
                .clip(CircleShape)
                .background(color)
                .then(
                    if (isSuccess) {
                        Modifier.clickable { onClick() }
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon is 40% of the button's diameter and centered inside it.
            Icon(
                painter = painterResource(R.drawable.ic_debug),
                contentDescription = "Debug",
                modifier = Modifier.size(DebugTheme.Companion.buttonSize() * 0.4f),
                tint = Color.White
            )
        }
    }

}

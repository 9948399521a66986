/*
 * Renders one nudge step as a rounded card pinned to the top or bottom screen edge. It reads the
 * edge and layout from the step's form factor and classes the device from the current
 * configuration. It then arranges the Header, Markdown, Actions and Close pieces from
 * NudgeLayoutComponents in one of four ways: vertical, landscape phone, tablet or portrait phone.
 * Close sits inside the row layouts; in the column layouts it is overlaid on the card afterwards.
 */
package app.banner

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.theme.css.AppTheme
import engagement.types.BannerFormFactor
import engagement.types.EdgePosition
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.NudgeStepLayout
import ui.formfactors.layout.NudgeLayoutComponents

@Composable
public fun BannerView(
    nudge: Nudge,
    step: NudgeStep,
    onClose: () -> Unit,
) {
    // Every section below is emitted by calling a member of this one object, so all four branches
    // share the same nudge, step and onClose.
    val layout = NudgeLayoutComponents(nudge, step, onClose = onClose)
    val theme = AppTheme.current
    val configuration = LocalConfiguration.current
    // Theme padding serves as both the outer margin around the card and the inner padding of each
    // branch's content.
    val spacing = theme.padding.dp
    val gap = theme.formControlGaps.dp
    val shape = RoundedCornerShape(theme.cornerRadius.dp)

    // A smallest width of 600dp or more wins over orientation. A 411dp-wide phone rotated to
    // landscape keeps smallestScreenWidthDp 411 and becomes PHONE_LANDSCAPE, while an 800dp tablet
    // in portrait stays TABLET.
    val deviceType = when {
        configuration.smallestScreenWidthDp >= 600 -> ColorParser.TABLET
        configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> ColorParser.PHONE_LANDSCAPE
        else -> ColorParser.PHONE
    }

    // A form factor that is not a BannerFormFactor gives null here, and the banner then falls back
    // to the bottom edge.
    val bannerFormFactor = step.formFactor as? BannerFormFactor
    val position = bannerFormFactor?.position ?: EdgePosition.BOTTOM
    // Read from step.formFactor directly, so this works even when the cast above fails.
    val isVertical = step.formFactor.layout == NudgeStepLayout.VERTICAL

    val alignment = when (position) {
        EdgePosition.TOP -> Alignment.TopCenter
        EdgePosition.BOTTOM -> Alignment.BottomCenter
    }

    // Only the anchored edge is inset, so a bottom banner clears the navigation bar without also
    // taking the status bar's height as padding.
    val insets = when (position) {
        EdgePosition.TOP -> WindowInsets.safeDrawing.only(WindowInsetsSides.Top)
        EdgePosition.BOTTOM -> WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Unbounded wrapContentHeight lets the card measure at its full content height even when
        // that exceeds the space left. It is pinned to the top of the slot.
        Box(
            modifier = Modifier
                .align(alignment)
                .windowInsetsPadding(insets)
                .fillMaxWidth()
                .wrapContentHeight(Alignment.Top, unbounded = true)
                .padding(spacing),
        ) {
            // The shadow comes before the clip so it is drawn outside the rounded shape. The clip
            // keeps the surface colour inside the corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(5.dp, shape)
                    .clip(shape)
                    .background(MaterialTheme.colorScheme.surface),
            ) {
                // isVertical is tested first, so a vertical step uses the centred column on every
                // device type.
                when {
                    isVertical -> {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(spacing),
                            verticalArrangement = Arrangement.spacedBy(gap),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            layout.Header(Modifier.fillMaxWidth())
                            // This branch passes 4 to Markdown, while the others use its default.
                            layout.Markdown(4)
                            // Actions are centred and kept at most 280dp wide, even on wide
                            // screens.
                            Box(
                                modifier = Modifier.widthIn(max = 280.dp).fillMaxWidth(),
                                contentAlignment = Alignment.Center,
                            ) {
                                layout.Actions(true)
                            }
                        }
                    }
                    // Text sits on the left and actions on the right, with Close at the far end of
                    // the row.
                    deviceType == ColorParser.PHONE_LANDSCAPE -> {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(spacing),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // With fill false, the text column can shrink to its content but never
                            // takes more than the width left after the actions box and Close.
                            Column(
                                modifier = Modifier.weight(1f, fill = false),
                                verticalArrangement = Arrangement.spacedBy(gap),
                            ) {
                                layout.Header()
                                layout.Markdown()
                            }
                            // The actions box is sized from the screen, not the card. On an
                            // 800dp-wide screen it is 240dp, and 16dp of that is start padding.
                            Box(
                                modifier = Modifier
                                    .width(configuration.screenWidthDp.dp * 0.3f)
                                    .padding(start = 16.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                layout.Actions()
                            }
                            layout.Close()
                        }
                    }
                    // Header, body and actions sit in three top-aligned columns, with Close at the
                    // end.
                    deviceType == ColorParser.TABLET -> {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(Alignment.Top, unbounded = true)
                                .padding(spacing),
                            horizontalArrangement = Arrangement.spacedBy(gap),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Header and markdown share the leftover width at most 0.38 to 1. With
                            // fill false, either may take less.
                            Box(modifier = Modifier.weight(0.38f, fill = false)) {
                                layout.Header()
                            }
                            Box(modifier = Modifier.weight(1f, fill = false)) {
                                layout.Markdown()
                            }
                            // Actions are capped at 22% of screen width, for example 281.6dp on a
                            // 1280dp screen.
                            Box(
                                modifier = Modifier
                                    .widthIn(max = configuration.screenWidthDp.dp * 0.22f)
                                    .padding(horizontal = 8.dp),
                                contentAlignment = Alignment.TopCenter,
                            ) {
                                layout.Actions()
                            }
                            layout.Close()
                        }
                    }
                    // Close is not placed in this column; the overlay below adds it.
                    deviceType == ColorParser.PHONE -> {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(spacing),
                            verticalArrangement = Arrangement.spacedBy(gap),
                        ) {
                            layout.Header()
                            layout.Markdown()
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.Center,
                            ) {
                                layout.Actions()
                            }
                        }
                    }
                }
            }
            // Phones and vertical layouts show the close button over the card's top-end corner
            if (deviceType == ColorParser.PHONE || isVertical) {
                // This sibling is drawn after the card, so it stacks above it. Its TopEnd falls
                // inside the outer padding, which matches the card's corner, and the extra 16dp
                // insets it from there.
                Box(modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                    layout.Close()
                }
            }
        }
    }
}

/**
 * Device class that picks the banner's arrangement: tablet (smallest width 600dp or more), phone
 * in landscape, or phone in portrait.
 */
private enum class ColorParser { TABLET, PHONE_LANDSCAPE, PHONE }

/*
 * Composable body of a full-screen carousel nudge: a dimmed backdrop holds a column with a close
 * button, a horizontal pager showing one step per page, the header and a bottom spacer. The pager
 * state drives both the step index given to the shared layout components and page reporting, while
 * stateHolder keeps the last reported page so each page change reaches reportPageChange once. An
 * effect keyed on the presenter runs RegisterShowHandlerCoroutine with the shared scope, pager
 * state and state holder. Tablets get a centered, rounded, height-limited card; phones fill the
 * screen.
 */
package nudge.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import engagement.EngagementSdk
import engagement.types.ModalFormFactor
import engagement.types.Nudge
import engagement.types.NudgeStep
import ui.formfactors.layout.NudgeLayoutComponents
import app.theme.css.LocalNudgeTheme
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

// Main content for carousel nudges
internal class CarouselNudgeContent(
    private val nudge: Nudge,
    private val page: NudgeStep,
    private val pagerState: PagerState,
    private val onClose: () -> Unit,
    private val presenter: IntCallbackHolder?,
    private val scope: CoroutineScope,
    private val configuration: Configuration,
    private val isTablet: Boolean,
    private val stateHolder: MutableIntState,
    private val engagement: EngagementSdk?,
) {
    /**
     * Reads pagerState.currentPage during composition, so a page change recomposes this body and
     * rebuilds the outer components with the new step index, though their layout stays the
     * constructor's page.
     */
    @Composable
    fun composeContent() {
        // Layout components for the currently shown step
        val layoutComponents =
            NudgeLayoutComponents(
                nudge = nudge,
                step = page,
                stepIndex = pagerState.currentPage,
                onClose = onClose,
            )

        // Restarted whenever the presenter changes
        LaunchedEffect(presenter) {
            // Keying on presenter alone means changes to scope, pagerState or stateHolder do not
            // restart this coroutine.
            RegisterShowHandlerCoroutine(presenter, scope, pagerState, stateHolder)
        }

        // Theme height if set, else 95% of the screen; capped at 70% in portrait
        val maxHeight = LocalNudgeTheme.current.modalMaxHeight
        // Example: on an 800dp-high screen with no theme height, portrait gives min(760, 560) =
        // 560dp; a 400dp-high landscape screen gives 380dp; a theme height of 500 in portrait on
        // 800dp stays 500. Recomputed only when the configuration or theme height changes.
        val dynamicMaxHeight =
            remember(configuration, maxHeight) {
                val height = maxHeight ?: (configuration.screenHeightDp * 0.95f)
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    min(height, configuration.screenHeightDp * 0.7f)
                } else {
                    height
                }
            }

        // Steps whose form factor is not modal never allow outside-click closing.
        val formFactor = page.formFactor as? ModalFormFactor
        val closeOnOutsideClick = formFactor?.canClickOutsideToClose ?: false
        // Remembered so the same interaction source survives recomposition.
        val closeInteractionSource = remember { MutableInteractionSource() }
        // On phones the column fills the screen, so the backdrop click stays disabled whatever the
        // step allows.
        val clickEnabled = isTablet && closeOnOutsideClick

        // Dimmed backdrop; on tablets a click on it closes the nudge when the step allows it
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable(
                        interactionSource = closeInteractionSource,
                        indication = null,
                        enabled = clickEnabled,
                        onClick = { onClose() },
                    ),
        ){
            // Padding comes before clip and background, so the card's fill stops short of the
            // system bars; clipping precedes the background so the fill follows the rounded
            // corners.
            Column(
                modifier =
                    (
                        if (isTablet) {
                            // Fixed at 480dp wide and dynamicMaxHeight tall; wrapContentSize then
                            // lets the content take its own size inside that box, which is
                            // centered in the backdrop.
                            Modifier
                                .width(480.dp)
                                .height(dynamicMaxHeight.dp)
                                .wrapContentSize()
                                .align(Alignment.Center)
                        } else {
                            Modifier.fillMaxSize()
                        }
                    ).statusBarsPadding()
                        .navigationBarsPadding()
                        .let { if (isTablet) it.clip(RoundedCornerShape(LocalNudgeTheme.current.cornerRadius.dp)) else it }
                        .background(LocalNudgeTheme.current.backgroundPrimaryColor),
            ) {
                // Close uses the outer components; zIndex 10 draws it above the pager and header
                // in this column, aligned to the end edge.
                layoutComponents.Close(modifier = Modifier.align(Alignment.End).zIndex(10f))

                // Report each newly shown page once
                LaunchedEffect(pagerState.currentPage) {
                    // Guards against a relaunch on a page already recorded; example: with
                    // stateHolder at 0, a swipe to page 2 reports 2 and stores 2.
                    if (pagerState.currentPage != stateHolder.intValue) {
                        performScroll(engagement, nudge, pagerState.currentPage)
                        // Stored only after reporting, so stateHolder holds the last reported
                        // page.
                        stateHolder.intValue = pagerState.currentPage
                    }
                }

                // Weight 1 gives the pager whatever height the close button, header and spacer
                // leave. Each page index is used directly into nudge.steps, so the pager state's
                // page count must not exceed the step count.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f),
                ) { pageIndex ->
                    val step = nudge.steps[pageIndex]
                    // Built per page with that page's own index, unlike the outer components that
                    // follow pagerState.currentPage.
                    val stepComponents =
                        NudgeLayoutComponents(
                            nudge = nudge,
                            step = step,
                            stepIndex = pageIndex,
                            onClose = onClose,
                        )
                    val itemModifier = Modifier.fillMaxSize()
                    // Pages other than the current one are hidden from accessibility services
                    Box(
                        modifier =
                            if (pageIndex != pagerState.currentPage) {
                                // Pages the pager keeps composed besides the current one, such as
                                // during a swipe, get their semantics replaced by an empty set.
                                itemModifier.clearAndSetSemantics(EmptySemanticsClearer)
                            } else {
                                itemModifier
                            },
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        CarouselStepLayout(step, stepComponents)
                    }
                }

                // Render the header using the layoutComponents
                layoutComponents.Header()
                // Bottom gap is the theme padding plus 8dp, e.g. a padding of 16 gives 24dp.
                Spacer(modifier = Modifier.height(LocalNudgeTheme.current.resolvePadding().dp + 8.dp))
            }
        }
    }
}

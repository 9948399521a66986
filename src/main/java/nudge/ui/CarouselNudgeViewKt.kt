/*
 * Shows a multi-step nudge as a horizontal pager, with one page for each entry in nudge.steps and
 * each step drawn by the layout its type selects. The current page lives in a remembered int
 * state, the visible step comes from the pager, and all of it is passed to CarouselNudgeContent
 * inside the survey response scope of the shown page. Page moves are reported to the engagement
 * SDK as go-to-step actions.
 */
package nudge.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import engagement.EngagementSdk
import engagement.types.ButtonMeta
import engagement.types.GoToNudgeStepAction
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.NudgeStepLayout
import ui.formfactors.layout.ClassicLayout
import ui.formfactors.layout.Fonts
import ui.formfactors.layout.HorizontalLayout
import ui.formfactors.layout.NudgeLayoutComponents
import ui.formfactors.layout.VerticalLayout
import ui.survey.SurveyResponseState

/**
 * Carousel presentation for a nudge: pager, step layouts, and the step-advance action.
 */
@Composable
fun CarouselNudgeView(
  nudge: Nudge,
  initialPage: Int = 0,
  callbackHolder: IntCallbackHolder? = null,
  onClose: () -> Unit,
) {
  // In preview rendering the SDK is left null, so previews send no actions.
  val engagement = if (LocalInspectionMode.current) null else engagementLocal.current
  val scope = rememberCoroutineScope()

  // Remembered across recompositions so the starting page survives; the pager reads it only on its
  // first composition.
  val carouselPage = remember {
    mutableIntStateOf(initialPage)
  }

  val pagerState = rememberPagerState(
    initialPage = readCarouselPage(carouselPage),
    pageCount = { nudge.steps.size }
  )

  // This indexes steps directly, so nudge.steps must not be empty and must match the pager's page
  // count.
  val currentStep = nudge.steps[pagerState.currentPage]

  val configuration = LocalConfiguration.current
  // A smallest width of 600 dp is the usual Android tablet breakpoint.
  val isTablet = configuration.smallestScreenWidthDp >= 600

  SurveyResponseState(nudge, pagerState.currentPage) {
    CarouselNudgeContent(
      nudge = nudge,
      page = currentStep,
      pagerState = pagerState,
      onClose = onClose,
      presenter = callbackHolder,
      scope = scope,
      configuration = configuration,
      isTablet = isTablet,
      stateHolder = carouselPage,
      engagement = engagement,
    ).composeContent()
  }
}

private fun readCarouselPage(carouselPage: MutableIntState): Int = carouselPage.intValue

private fun writeCarouselPage(carouselPage: MutableIntState, index: Int) {
  carouselPage.intValue = index
}

internal fun performScroll(
  engagement: EngagementSdk?,
  nudge: Nudge,
  index: Int,
) {
  // Sends the target step index as a GoToNudgeStepAction with empty button metadata; nothing is
  // sent when the SDK is null.
  val action = GoToNudgeStepAction(index)
  engagement?.executeNudgeAction(nudge.variantId, action, ButtonMeta())
}

@Composable
internal fun CarouselStepLayout(
  currentStep: NudgeStep,
  layoutComponents: NudgeLayoutComponents,
) {
  // SHOWCASE and unknown layout types both use ClassicLayout, and only SHOWCASE passes the
  // showcase safe-area policy.
  when (currentStep.formFactor.layout) {
    NudgeStepLayout.HORIZONTAL -> {
      HorizontalLayout(currentStep, layoutComponents, Modifier.fillMaxSize(), fillContainerHeight = true)
    }

    NudgeStepLayout.VERTICAL -> {
      VerticalLayout(currentStep, layoutComponents, Modifier.fillMaxSize(), fillHeight = true)
    }

    NudgeStepLayout.SHOWCASE -> {
      ClassicLayout(currentStep, layoutComponents, fonts = Fonts.SHOWCASE, fillMaxSize = true)
    }

    else -> {
      ClassicLayout(currentStep, layoutComponents, fillMaxSize = true)
    }
  }
}

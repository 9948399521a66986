/*
 * Shows a multi-step nudge as a horizontal pager, with one page for each entry in nudge.steps and
 * each step drawn by the layout its type selects. The current page lives in a remembered int
 * state, the visible step comes from the pager, and all of it is passed to CarouselNudgeContent
 * inside the survey response scope. When the view leaves composition, the view manager's step ids
 * are cleared for stacks that are empty, and the stack that still holds a nudge is resumed. Page
 * moves are reported to the engagement SDK as go-to-step actions.
 */
package nudge.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import ui.formfactors.layout.FullscreenSafeAreaPolicy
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
  val engagement = if (LocalInspectionMode.current) null else LocalEngagement.current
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

  val viewManager = if (LocalInspectionMode.current) {
    null
  } else {
    LocalNudgeViewManager.current
  }

  // Keyed on the view manager, so a new manager disposes the old effect and runs its cleanup.
  DisposableEffect(viewManager) {
    val modalViewManager = viewManager
    onDispose {
      val currentNudge = modalViewManager?.modalStackNudge
      val currentSheetNudge = modalViewManager?.bottomSheetStackNudge

      // Step ids are cleared only for stacks that are now empty, which keeps the ids of nudges
      // still on screen.
      if (currentNudge == null) {
        modalViewManager?.currentNudgeVariantStepId = null
      }
      if (currentSheetNudge == null) {
        modalViewManager?.bottomSheetStackCurrentNudgeVariantStepId = null
      }

      when {
        currentSheetNudge != null -> {
          log.info("Bottom sheet closed - resuming engagement")
          modalViewManager?.bottomSheetStackResume?.invoke()
        }

        currentNudge != null -> {
          log.info("Modal closed - resuming engagement")
          modalViewManager?.modalStackResume?.invoke()
        }
      }
    }
  }

  SurveyResponseState.renderSurvey(
    nudge = nudge,
    initialPageIndex = initialPage
  ) {
    CarouselNudgeContent(
      nudge = nudge,
      currentStep = currentStep,
      pagerState = pagerState,
      onClose = onClose,
      callbackHolder = callbackHolder,
      scope = scope,
      configuration = configuration,
      isTablet = isTablet,
      carouselPage = carouselPage,
      engagement = engagement,
    ).composeContent()
  }
}

private fun readCarouselPage(carouselPage: MutableIntState): Int = carouselPage.intValue

private fun writeCarouselPage(carouselPage: MutableIntState, index: Int) {
  carouselPage.intValue = index
}

private fun performScroll(
  engagement: EngagementSdk?,
  nudge: Nudge,
  index: Int,
) {
  // Sends the target step index as a GoToNudgeStepAction with empty button metadata; nothing is
  // sent when the SDK is null.
  val action = GoToNudgeStepAction(index)
  engagement?.execNudgeAction(
    nudgeId = nudge.variantId,
    action = action,
    buttonMeta = ButtonMeta()
  )
}

@Composable
private fun CarouselStepLayout(
  currentStep: NudgeStep,
  layoutComponents: NudgeLayoutComponents,
) {
  // SHOWCASE and unknown layout types both use ClassicLayout, and only SHOWCASE passes the
  // showcase safe-area policy.
  when (currentStep.layout.type) {
    NudgeStepLayout.HORIZONTAL -> {
      HorizontalLayout.layout(
        nudgeStep = currentStep,
        components = layoutComponents,
        columnModifier = Modifier.fillMaxSize(),
        isCarousel = true
      )
    }

    NudgeStepLayout.VERTICAL -> {
      VerticalLayout.layout(
        nudgeStep = currentStep,
        components = layoutComponents,
        columnModifier = Modifier.fillMaxSize(),
        isCarousel = true
      )
    }

    NudgeStepLayout.SHOWCASE -> {
      ClassicLayout.layout(
        nudgeStep = currentStep,
        components = layoutComponents,
        isCarousel = true,
        fullscreenSafeAreaPolicy = FullscreenSafeAreaPolicy.SHOWCASE
      )
    }

    else -> {
      ClassicLayout.layout(
        nudgeStep = currentStep,
        components = layoutComponents,
        isCarousel = true
      )
    }
  }
}

/*
 * Entry point for card-embed rendering. GaldaBexContentView checks the selected nudge content,
 * GaldaBexNudgeView passes its arguments on, and GaldaBexProviders installs composition locals.
 * Control then moves through the theme and the tap-handling host box before GaldaBexNudgeContent
 * draws the card.
 */
package app.galdabex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import engagement.EngagementSdk
import engagement.types.CardFormFactor
import engagement.types.Nudge
import app.banner.markdownLocal
import nudge.ui.NudgeSessionState
import nudge.ui.engagementLocal
import nudge.ui.keyboardEditingState
import nudge.ui.presentationHostLocal
import app.theme.css.Theme

/**
 * Renders a Nudge Display card as embedded UI, if the selected content has a card-embed form factor.
 */
@Composable
fun GaldaBexContentView(content: CardNudgeContent) {
    // Nothing is rendered when the index is out of range
    val nudgeContent = content.nudge.steps.getOrNull(content.stepIndex) ?: return

    // Content with any other form factor is skipped without error, so only embed form factors
    // reach the providers.
    if (nudgeContent.formFactor !is CardFormFactor) {
        return
    }

    GaldaBexNudgeView(content.engagement, content.nudge, content.stepIndex, content.presentationHost, content.theme)
}

/**
 * Renders the nudge content at the given index inside the card-embed providers.
 */
@Composable
fun GaldaBexNudgeView(
    engagement: EngagementSdk,
    nudge: Nudge,
    contentIndex: Int,
    presentationHost: NudgeSessionState,
    theme: Theme?,
) {
    GaldaBexProviders(
        engagement,
        presentationHost,
        theme,
    ) {
        GaldaBexNudgeLambda(nudge, contentIndex, engagement)()
    }
}

/**
 * Provides the engagement and presentation host state to the embedded content.
 */
@Composable
fun GaldaBexProviders(
    engagement: EngagementSdk,
    presentationHost: NudgeSessionState,
    theme: Theme?,
    content: @Composable () -> Unit,
) {
    // The locals must be provided here, outside GaldaBexProvidersContent, because
    // GaldaBexHostContent further down reads LocalKeyboardEditingState, which this block sets
    // from presentationHost.c().
    CompositionLocalProvider(
        engagementLocal provides engagement,
        presentationHostLocal provides presentationHost,
        keyboardEditingState provides presentationHost.keyboardEditingState,
        markdownLocal provides presentationHost.animationCoordinator,
    ) {
        GaldaBexProvidersContent(theme, content)
    }
}

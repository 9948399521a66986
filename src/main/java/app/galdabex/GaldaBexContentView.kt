/*
 * Entry point for card-embed rendering. GaldaBexContentView checks the selected nudge content,
 * GaldaBexNudgeView passes its arguments on, and GaldaBexProviders installs composition locals.
 * Control then moves through the theme and the tap-handling host box before GaldaBexNudgeContent
 * draws the card.
 */
package app.galdabex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import engagement.Engagement
import app.host.LocalHostServices
import app.model.EmbedFormFactor
import engagement.types.Nudge
import app.presentation.LocalEngagement
import app.presentation.LocalKeyboardEditingState
import app.presentation.LocalPresentationHost
import nudge.ui.NudgeSessionState
import app.theme.css.Theme

/**
 * Renders a Nudge Display card as embedded UI, if the selected content has a card-embed form factor.
 */
@Composable
fun GaldaBexContentView(content: GaldaBexContent) {
    // Nothing is rendered when the index is out of range
    val nudgeContent = content.b().f().getOrNull(content.e()) ?: return

    // Content with any other form factor is skipped without error, so only embed form factors
    // reach the providers.
    if (nudgeContent.c() !is EmbedFormFactor) {
        return
    }

    GaldaBexNudgeView(content.a(), content.b(), content.e(), content.d(), content.f())
}

/**
 * Renders the nudge content at the given index inside the card-embed providers.
 */
@Composable
fun GaldaBexNudgeView(
    engagement: Engagement,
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
        GaldaBexNudgeContent(nudge, contentIndex, engagement)
    }
}

/**
 * Provides the engagement and presentation host state to the embedded content.
 */
@Composable
fun GaldaBexProviders(
    engagement: Engagement,
    presentationHost: NudgeSessionState,
    theme: Theme?,
    content: @Composable () -> Unit,
) {
    // The locals must be provided here, outside GaldaBexProvidersContent, because
    // GaldaBexHostContent further down reads LocalKeyboardEditingState, which this block sets
    // from presentationHost.c().
    CompositionLocalProvider(
        LocalEngagement provides engagement,
        LocalPresentationHost provides presentationHost,
        LocalKeyboardEditingState provides presentationHost.c(),
        LocalHostServices provides presentationHost.b(),
    ) {
        GaldaBexProvidersContent(theme, content)
    }
}

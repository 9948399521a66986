/*
 * Renders the pieces of one nudge step in Compose: text, survey questions, media, close button,
 * action buttons, title and step counter. Each composable picks the block types it handles out of
 * the step's block list held by the class, so a layout can place them separately. OrderedContent
 * instead draws the blocks in their list order. Survey answers go into and come out of the
 * response store read from the composition, and the buttons read those same answers to decide
 * whether they are enabled and which action to run. When the layout animates text, the buttons
 * stay hidden until the animation reports completion, and every tap or link goes through the view
 * manager with the nudge's variant id.
 */
package ui.formfactors.layout

import android.view.View
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.pointer.CallbackRegistry
import app.survey.components.SurveyBlockView
import app.theme.css.AppTheme
import engagement.EngagementSdk
import engagement.types.ButtonBlock
import engagement.types.ButtonMeta
import engagement.types.ButtonType
import engagement.types.CardFormFactor
import engagement.types.CompleteAction
import engagement.types.Alignment2
import engagement.types.ElementBlocks
import engagement.types.ImageBlock
import engagement.types.LinkAction
import engagement.types.MarkdownBlock
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.NudgeStepLayout
import engagement.types.SnoozeAction
import engagement.types.StepBackAction
import engagement.types.StepForwardAction
import engagement.types.SurveyListBlock
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyTextBlock
import engagement.types.SurveyTextShortBlock
import engagement.types.ValueFormat
import engagement.types.VideoBlock
import engagement.types.ActionSequence
import engagement.types.filterAnsweredKeys
import engagement.types.findMatchingText
import engagement.types.isBlankTextItem
import engagement.ui.content.ButtonBlockView
import engagement.ui.content.ImageBlockView
import engagement.ui.content.VideoBlockView
import app.banner.markdownLocal
import engagement.ui.text.animatedMarkdown
import kotlin.math.max
import androidx.compose.ui.platform.LocalInspectionMode
import nudge.ui.engagementLocal
import nudge.ui.keyboardEditingState
import nudge.ui.presentationHostLocal
import ui.survey.getAnswerKey
import ui.survey.storeProvider

/**
 * Shared composable components for nudge layouts.
 *
 * Contains the reusable UI pieces (Header, Footer, Actions, content sections)
 * used by the form factor layouts.
 *
 * @param nudge The current nudge being displayed
 * @param step The current step within the nudge
 * @param stepIndex The index of the current step
 * @param onClose Callback to close/dismiss the nudge
 */
data class NudgeLayoutComponents(
    val nudge: Nudge,
    private val step: NudgeStep,
    val stepIndex: Int = 0,
    private val onClose: () -> Unit,
) {
    /**
     * Draws every block of the step in list order, skipping buttons. Passing showMedia false drops
     * images and videos, so a layout can place them elsewhere with Media. The animation key uses
     * the block's index in the full block list, so a text block at position 2 gets a key ending in
     * content:2. Markdown counts only non-blank text blocks, so the same block can get a different
     * key there.
     */
    @Composable
    fun OrderedContent(
        textAlign: Int = View.TEXT_ALIGNMENT_VIEW_START,
        showMedia: Boolean = true,
    ) {
        val viewManager = localViewManager()
        val store = storeProvider.current
        // Answers are looked up by answer key. Whether the key is in blockIds is passed to
        // SurveyBlockView as its restored flag, the same flag Survey computes.
        val responses = store.responses
        val ids = store.blockIds
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.current.gaps.dp),
        ) {
            step.content.forEachIndexed { index, block ->
                when (block) {
                    is MarkdownBlock -> {
                        // Blank text blocks produce nothing and take no spacing slot.
                        if (!block.isBlankTextItem()) {
                            // Drops one trailing newline and turns HTML line breaks into real
                            // newlines, so "Hi<br>there\n" becomes "Hi\nthere".
                            val trimmed = block.meta.value.removeSuffix("\n").replace("<br>", "\n")
                            // Links in the text open through the view manager with the nudge's
                            // variant id. When there is no view manager, tapping a link does
                            // nothing.
                            animatedMarkdown(
                                trimmed,
                                Modifier.fillMaxWidth(),
                                step.formFactor.textAnimation,
                                "nudge:${nudge.variantId}:step:${step.id}:content:$index",
                                AppTheme.current.contentPrimaryColor,
                                AppTheme.current.linkColor,
                                textAlign,
                                AppTheme.current.contentFont().fontSize.value,
                                FontWeight(
                                    AppTheme.current.contentFont().fontWeight?.weight
                                        ?: AppTheme.current.fontWeightMedium,
                                ),
                                AppTheme.current.getTypeface(),
                                AppTheme.current.lineHeightNormal,
                                100L,
                            ) { url -> viewManager?.handleLinkTap(nudge.variantId, stepIndex, url) }
                        }
                    }
                    is SurveyTextShortBlock, is SurveyTextBlock, is SurveyListBlock, is SurveyRatingBlock -> {
                        // Survey blocks without an answer key are not drawn, since their answer
                        // could not be stored or looked up.
                        val key = block.getAnswerKey()
                        if (key != null) {
                            SurveyBlockView(
                                block,
                                step,
                                responses[key],
                                ids.contains(key),
                            ) { store.addResponse(it) }
                        }
                    }
                    is ImageBlock -> {
                        // Images are left out here when a layout draws them separately through
                        // Media.
                        if (showMedia) {
                            ImageBlockView(
                                block,
                                applyLinkModifier(Modifier.fillMaxWidth(), viewManager, block),
                            )
                        }
                    }
                    is VideoBlock -> {
                        if (showMedia) {
                            VideoBlockView(block, Modifier.fillMaxWidth())
                        }
                    }
                    // Buttons are rendered by Actions
                    is ButtonBlock -> {}
                    else -> {}
                }
            }
        }
    }

    /**
     * Draws only the step's images and videos, all in one Box, so later blocks are drawn over
     * earlier ones. The caller's modifier is applied to the Box and again to each child, so any
     * size or padding passed in takes effect at both levels.
     */
    @Composable
    fun Media(modifier: Modifier = Modifier) {
        val viewManager = localViewManager()
        Box(modifier = modifier) {
            val mediaBlocks = step.content.filter { it is ImageBlock || it is VideoBlock }
            for (block in mediaBlocks) {
                when (block) {
                    is ImageBlock -> {
                        // The image becomes clickable only if its own action is a link and a view
                        // manager exists.
                        ImageBlockView(block, applyLinkModifier(modifier, viewManager, block))
                    }
                    is VideoBlock -> {
                        VideoBlockView(block, modifier)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows a close button only for dismissible nudges. The outer padding is the theme's close
     * button size minus 8, clamped at zero: a size of 20 gives 12dp of padding, and a size of 6
     * gives none. The given modifier is also reused on the IconButton before the 16dp size and the
     * background are added.
     */
    @Composable
    fun Close(modifier: Modifier = Modifier) {
        if (nudge.isDismissible) {
            Box(modifier = modifier.padding(max(AppTheme.current.iconButtonTertiary.height - 8f, 0f).dp)) {
                IconButton(
                    onClick = onClose,
                    modifier = modifier.size(16.dp).background(AppTheme.current.iconButtonTertiary.backgroundColor),
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        }
    }

    /**
     * Draws the step's button blocks sorted by button type, either side by side with equal widths
     * or stacked in a column. Each button resolves its action against the current answers. A
     * button is disabled while required answers are missing, answers are invalid, or the text
     * animation has not finished.
     */
    @Composable
    fun Actions(isHorizontal: Boolean = false) {
        val viewManager = localViewManager()
        val store = storeProvider.current
        val responses = store.responses
        val buttons = step.content.filterIsInstance<ButtonBlock>()
        // Completion flag of the text animation, read from the composition; it drives when the
        // buttons appear.
        val textAnimationDone = markdownLocal.current.idleState
        val theme = AppTheme.current
        // A null animation counts as no animation, and so does any value whose string form is
        // "none" in any letter case.
        val hasTextAnimation =
            step.formFactor.textAnimation != null &&
                step.formFactor.textAnimation.toString().lowercase() != "none"
        // Keyed on the step id and the animation flag, so moving to another step that animates
        // text starts with the buttons hidden again. Without animation the buttons start visible.
        var actionsVisible by remember(step.id, hasTextAnimation) {
            mutableStateOf(!hasTextAnimation)
        }
        // Whenever the step or the animation flag changes and no animation is used, visibility is
        // set on.
        LaunchedEffect(step.id, hasTextAnimation) {
            if (!hasTextAnimation) {
                actionsVisible = true
            }
        }
        // Reveal the actions once the text animation has finished
        LaunchedEffect(textAnimationDone.value, step.id, hasTextAnimation) {
            // This only ever sets visibility on and never off, so if the completion flag later
            // resets within the same step, the buttons stay shown.
            if (hasTextAnimation && textAnimationDone.value) {
                actionsVisible = true
            }
        }
        // Fades the buttons from 0 to 1 over 300ms once they become visible. With no text
        // animation the target is always 1.
        val actionsAlpha by animateFloatAsState(
            targetValue = if (!hasTextAnimation || actionsVisible) 1f else 0f,
            animationSpec = tween(durationMillis = 300),
        )
        // sortedBy is stable, so buttons with the same type keep their order from the block list.
        val sortedButtons = buttons.sortedBy { it.meta.buttonType }
        // The fade applies only when text animates. This modifier is shared by the horizontal Row
        // and the inner vertical Column.
        val modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = theme.gaps.dp)
                .alpha(if (hasTextAnimation) actionsAlpha else 1f)

        // Works out, for one button, which action a tap runs and whether the button can be used.
        @Composable
        fun ActionButton(
            button: ButtonBlock,
            modifier: Modifier = Modifier,
        ) {
            // Fallback for a link whose URL is not accepted: it steps forward with the button's
            // meta instead of opening the link.
            fun sendAction(overrideActionMeta: ButtonMeta) {
                if (viewManager != null) {
                    viewManager.executeNudgeAction(nudge.variantId, StepForwardAction(), overrideActionMeta)
                }
            }

            // Whether a URL is accepted is decided entirely by CallbackRegistry.
            fun isValidUrl(url: String): Boolean = CallbackRegistry.isValid(url)

            // Prefers the action the view manager resolves from the step, the button meta and the
            // answers. It then falls back to the button's own action and finally to
            // CompleteAction, so resolvedAction is never null.
            val resolvedAction =
                viewManager?.resolveButtonAction(step, button.meta, responses, (stepIndex + 1).takeIf { it < nudge.steps.size })
                    ?: button.meta.action
                    ?: CompleteAction()
            // Back steps and snoozes, whether direct or wrapped one level inside a WrappedAction,
            // are never blocked by validation. This lets the user go back or snooze with bad or
            // missing answers.
            val isBackTransition =
                resolvedAction is StepBackAction ||
                    (resolvedAction is ActionSequence && resolvedAction.navigation is StepBackAction)
            // A button of snooze type counts as a snooze whatever its action is.
            val isSnooze =
                button.meta.buttonType == ButtonType.SNOOZE ||
                    resolvedAction is SnoozeAction ||
                    (resolvedAction is ActionSequence && resolvedAction.navigation is SnoozeAction)
            // Invalid answers block forward buttons no matter which blocks they belong to.
            val blockedByInvalid = ElementBlocks.hasOversizedBlock(responses) && !isBackTransition && !isSnooze
            val missing = step.filterAnsweredKeys(responses)
            // Required blocks without an answer also block forward buttons. Their list is kept for
            // the error display on tap.
            val blockedByMissing = missing.isNotEmpty() && !isBackTransition && !isSnooze
            val isBlocked = blockedByMissing || blockedByInvalid
            // A message is only looked up when the invalid-answer case does not apply. With two
            // required blocks missing and all answers valid, the button shows the validation
            // message as its label; with an invalid answer it gets no label.
            val message = if (blockedByInvalid) null else step.findMatchingText(responses)
            // Besides validation, the button stays disabled until the animated text has finished
            // and the buttons are revealed.
            val enabled = !(isBlocked || (hasTextAnimation && !actionsVisible))

            Box(modifier = modifier) {
                val displayLabel = if (isBlocked) message else null
                // Tapping a button blocked by missing answers asks the store to show errors for
                // exactly those blocks. A button blocked only by invalid answers gets no
                // blocked-tap handler.
                val onBlockedClick =
                    if (blockedByMissing) {
                        { store.setBlockIds(missing.toSet()) }
                    } else {
                        null
                    }
                // On tap, a link action whose URL is not accepted becomes a step forward. Any
                // other action, including an accepted link, runs as resolved.
                ButtonBlockView(
                    button,
                    enabled,
                    displayLabel,
                    onBlockedClick,
                ) { _ ->
                    if (resolvedAction is LinkAction && !isValidUrl(resolvedAction.value)) {
                        sendAction(button.meta)
                    } else {
                        // Nothing runs when no view manager is present; sendAction makes the same
                        // check.
                        viewManager?.executeNudgeAction(nudge.variantId, resolvedAction, button.meta)
                    }
                }
            }
        }

        // Horizontal: each button gets weight 1, so three buttons each take a third of the width
        // after spacing.
        if (isHorizontal) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(theme.gaps.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (contentItem in sortedButtons) {
                    ActionButton(contentItem, Modifier.weight(1f))
                }
            }
        } else {
            // Vertical: the outer Row bottom-aligns the content, and the padded, fading modifier
            // goes on the inner Column of stacked buttons.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.spacedBy(theme.gaps.dp),
                ) {
                    for (contentItem in sortedButtons) {
                        ActionButton(contentItem)
                    }
                }
            }
        }
    }

    /**
     * Draws only the survey questions, giving each its stored answer and restored flag and saving
     * edits back to the store. While the keyboard is editing and a text block has focus, the other
     * questions are hidden to leave room for the focused one. A step with a single question is
     * never filtered.
     */
    @Composable
    fun Survey() {
        val store = storeProvider.current
        val responses = store.responses
        val ids = store.blockIds
        val isKeyboardVisible = keyboardEditingState.current.isEditing
        val activeTextBlockId = presentationHostLocal.current.focusedTextBlockId.value
        // Only long text blocks count here; short text blocks do not trigger the full-height
        // column.
        val hasTextBlock = step.content.any { it is SurveyTextBlock }

        val surveyBlocks =
            step.content.filter {
                it is SurveyTextShortBlock || it is SurveyTextBlock || it is SurveyListBlock ||
                    it is SurveyRatingBlock
            }

        // While typing, only the focused question is shown
        val filteredBlocks =
            if (isKeyboardVisible && activeTextBlockId != null && surveyBlocks.size > 1) {
                // If no question's answer key matches the focused id, the column stays empty until
                // focus changes.
                surveyBlocks.filter { it.getAnswerKey() == activeTextBlockId }
            } else {
                surveyBlocks
            }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .then(
                        if (isKeyboardVisible && hasTextBlock && (step.formFactor as? CardFormFactor)?.hasFixedHeight() == true) {
                            // The column fills the height only while the keyboard is editing, the
                            // step has a long text block, and its layout asks for full height.
                            Modifier.fillMaxHeight()
                        } else {
                            Modifier
                        },
                    ),
            verticalArrangement = Arrangement.spacedBy(AppTheme.current.gaps.dp),
        ) {
            for (block in filteredBlocks) {
                // Questions without an answer key are skipped.
                val questionId = block.getAnswerKey() ?: continue
                val response = responses[questionId]
                val isRestored = questionId in ids

                SurveyBlockView(
                    block,
                    step,
                    response,
                    isRestored,
                ) { newResponse ->
                    store.addResponse(newResponse)
                }
            }
        }
    }

    /**
     * Draws only the non-blank text blocks, one under another, with no spacing between them. The
     * index in the animation key counts only these blocks: the first non-blank block is content:0
     * even if blank blocks come before it.
     */
    @Composable
    fun Markdown(textAlign: Int = View.TEXT_ALIGNMENT_VIEW_START) {
        val viewManager = localViewManager()
        val list =
            step.content
                .filterIsInstance<MarkdownBlock>()
                .filterNot { it.isBlankTextItem() }
        Column(modifier = Modifier.fillMaxWidth()) {
            list.forEachIndexed { index, block ->
                val trimmed = block.meta.value.removeSuffix("\n").replace("<br>", "\n")
                animatedMarkdown(
                    trimmed,
                    Modifier.fillMaxWidth(),
                    step.formFactor.textAnimation,
                    "nudge:${nudge.variantId}:step:${step.id}:content:$index",
                    AppTheme.current.contentPrimaryColor,
                    AppTheme.current.linkColor,
                    textAlign,
                    AppTheme.current.contentFont().fontSize.value,
                    FontWeight(
                        AppTheme.current.contentFont().fontWeight?.weight
                            ?: AppTheme.current.fontWeightMedium,
                    ),
                    AppTheme.current.getTypeface(),
                    AppTheme.current.lineHeightNormal,
                    100L,
                ) { url -> viewManager?.handleLinkTap(nudge.variantId, stepIndex, url) }
            }
        }
    }

    /**
     * Draws the step title in the title style and the primary color. Vertical cards always center
     * it. Otherwise the layout's alignment maps to the matching View text alignment, and any other
     * value falls back to view start.
     */
    @Composable
    fun Header(modifier: Modifier = Modifier) {
        val viewManager = localViewManager()
        // Android TextView alignment of the title
        val textAlign =
            if (step.formFactor is CardFormFactor && step.formFactor.layout == NudgeStepLayout.VERTICAL) {
                View.TEXT_ALIGNMENT_CENTER
            } else {
                when (step.formFactor.titleAlignment) {
                    Alignment2.START -> View.TEXT_ALIGNMENT_VIEW_START
                    Alignment2.CENTER -> View.TEXT_ALIGNMENT_CENTER
                    Alignment2.END -> View.TEXT_ALIGNMENT_VIEW_END
                    else -> View.TEXT_ALIGNMENT_VIEW_START
                }
            }
        // Unlike body text, no trailing 100L is passed, so animatedMarkdown's default is used for
        // that parameter. The key ends in title so it cannot clash with content keys.
        animatedMarkdown(
            step.title,
            modifier.fillMaxWidth(),
            step.formFactor.textAnimation,
            "nudge:${nudge.variantId}:step:${step.id}:title",
            AppTheme.current.contentPrimaryColor,
            AppTheme.current.linkColor,
            textAlign,
            AppTheme.current.titleFont().fontSize.value,
            FontWeight(
                AppTheme.current.titleFont().fontWeight?.weight
                    ?: AppTheme.current.fontWeightSemiBold,
            ),
            AppTheme.current.getTypeface(),
            AppTheme.current.lineHeightSnug,
        ) { url -> viewManager?.handleLinkTap(nudge.variantId, stepIndex, url) }
    }

    /**
     * Shows the position counted from 1. With stepIndex 1 of 4 steps it gives "2/4", "2 of 4", or
     * four 8dp dots with the second in the primary color. Any other format draws nothing.
     */
    @Composable
    fun StepCounter() {
        val current = stepIndex + 1
        val total = nudge.steps.size
        when (nudge.stepCounterFormat) {
            ValueFormat.NUMERIC ->
                Text(
                    text = "$current/$total",
                    style = AppTheme.current.contentFont(),
                    color = AppTheme.current.contentPrimaryColor,
                )
            ValueFormat.VERBOSE ->
                Text(
                    text = "$current of $total",
                    style = AppTheme.current.contentFont(),
                    color = AppTheme.current.contentPrimaryColor,
                )
            ValueFormat.DOTS ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    for (index in 0 until nudge.steps.size) {
                        val isCurrent = index == stepIndex
                        val dotModifier = Modifier.size(8.dp).clip(CircleShape)
                        val dotColor =
                            if (isCurrent) {
                                AppTheme.current.contentPrimaryColor
                            } else {
                                AppTheme.current.contentDisabledColor
                            }
                        Box(modifier = dotModifier.background(dotColor))
                    }
                }
            else -> {}
        }
    }

    @Composable
    fun Footer() {
        // Non-carousel nudges get no footer at all.
        if (!nudge.isCarousel) {
            return
        }
        // Centers the step counter in a full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StepCounter()
        }
    }

    /**
     * Stacks the buttons above the step counter. The counter is left out for snoozable nudges, and
     * Footer itself also leaves it out for non-carousel nudges.
     */
    @Composable
    fun InlineFooter() {
        val theme = AppTheme.current
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(theme.gaps.dp),
        ) {
            Actions()
            if (nudge.isCarousel && !nudge.isSnoozable) {
                Footer()
            }
        }
    }

    /**
     * The SDK that buttons and links go through; null in preview rendering, where taps do nothing.
     */
    @Composable
    private fun localViewManager(): EngagementSdk? =
        if (LocalInspectionMode.current) null else engagementLocal.current

    /**
     * Makes an image clickable only when its own meta action is a LinkAction and a view manager
     * exists. Otherwise the modifier is returned unchanged. The link opens as given, without the
     * CallbackRegistry check that buttons use.
     */
    private fun applyLinkModifier(
        modifier: Modifier,
        viewManager: EngagementSdk?,
        block: ImageBlock,
    ): Modifier {
        val imageAction = block.meta.action
        val linkAction = if (imageAction is LinkAction) imageAction else null
        return if (linkAction == null || viewManager == null) {
            modifier
        } else {
            modifier.clickable {
                viewManager.handleLinkTap(nudge.variantId, stepIndex, linkAction.value)
            }
        }
    }
}

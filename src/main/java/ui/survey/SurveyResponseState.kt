/*
 * Gives composable content a ResponseStore for one nudge step, seeded from the answers the
 * NudgeSessionState already holds for that step. While the step is shown, answers added to the
 * store are collected and forwarded through ResponseCollector; in inspection mode an empty store
 * is provided and nothing is collected.
 */
package ui.survey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode
import engagement.types.ButtonBlock
import engagement.types.BaseBlock
import engagement.types.JsonPayload
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.SurveyListBlock
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyTextBlock
import engagement.types.SurveyTextShortBlock
import nudge.ui.NudgeSessionState
import nudge.ui.engagementLocal
import nudge.ui.presentationHostLocal

val storeProvider = compositionLocalOf(defaultFactory = MissingResponseFactory)
val visibleProvider = compositionLocalOf(defaultFactory = FalseProvider)

private fun buildResponses(source: NudgeSessionState, step: NudgeStep): Map<String, JsonPayload> {
    val map = source.responses
    return map.filterResponses(step)
}

/**
 * True only when the step has exactly one list or rating block, that block is a rating or a list
 * with listType "single", and the step has no ButtonBlock, which is what hasButtons actually
 * checks; one single list plus a button gives false.
 */
internal fun isSingleChoice(step: NudgeStep): Boolean {
    val content = step.content
    val choices = content.filter { it is SurveyListBlock || it is SurveyRatingBlock }
    val hasButtons = content.filterIsInstance<ButtonBlock>().isEmpty()
    val isSingle = if(choices.size != 1) false else {
        val matching = choices.first()
        if(matching is SurveyListBlock) matching.meta.listType == "single"
        else matching is SurveyRatingBlock
    }
    return isSingle && hasButtons
}

/**
 * Keys come from the step's blocks, so answers for other steps and blocks without an answer key
 * are dropped.
 */
fun Map<String, JsonPayload>.filterResponses(step: NudgeStep): Map<String, JsonPayload> {
    return step.content.mapNotNull {
        val key = it.getAnswerKey()
        val value = key?.let { this[key] }
        if(key != null && value != null) key to value else null
    }.toMap()
}

fun BaseBlock.getAnswerKey(): String? {
    return when (this) {
        is SurveyTextShortBlock -> uuid
        is SurveyTextBlock -> uuid
        is SurveyListBlock -> uuid
        is SurveyRatingBlock -> uuid
        else -> null
    }
}

@Composable
fun SurveyResponseState(nudge: Nudge, step: Int, content: @Composable () -> Unit) {
    val mockResponses = LocalInspectionMode.current
    if (mockResponses) {
        // In preview, provide an empty store.
        val store = remember(step) { ResponseStore() }
        CompositionLocalProvider(
            storeProvider provides store, content = content
        )
        return
    }

    val engagement = engagementLocal.current
    val source = presentationHostLocal.current
    val currentStep = nudge.steps[step]
    // Keyed on step, so moving to another step builds a new store and restarts both effects below.
    val store = remember(step) { ResponseStore(buildResponses(source, currentStep)) }
    val keys = remember(step) {
        currentStep.content.mapNotNull { it.getAnswerKey() }.toSet()
    }

    LaunchedEffect(step) { store.replaceResponses(buildResponses(source, currentStep)) }

    // Send updates as they are answered.
    LaunchedEffect(step) {
        // collect does not return on its own; it runs until a step change or leaving composition
        // cancels the effect.
        store.flow.collect(ResponseCollector(keys, engagement, nudge, source, currentStep))
    }
    CompositionLocalProvider(
        storeProvider provides store, content = { content() }
    )
}

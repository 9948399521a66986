/*
 * Keeps the arguments for one survey list view so render can draw it later from a composable
 * context, each time from the same captured values.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.JsonPayload
import engagement.types.SurveyListBlock

/**
 * Re-renders the survey list view with the captured arguments.
 */
internal class RenderBlockWrapper(
    val block: SurveyListBlock,
    val answer: JsonPayload?,
    val onChange: (JsonPayload?) -> Unit,
    val enabled: Boolean
) {
    @Composable
    fun render() {
        showSurveyListView(block, answer, onChange, enabled = enabled)
    }
}

/*
 * Keeps a list block fixed and, on each render, passes it with the given response and callback to
 * showSurveyListView.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.Block
import engagement.types.SurveyListBlock

private class MultiChoiceBlockContent(
    private val block: SurveyListBlock,
) {
    @Composable
    fun render(
        response: Block?,
        onResponseChanged: (Block) -> Unit,
    ) {
        showSurveyListView(
            block = block,
            response = response,
            onResponseChanged = onResponseChanged,
        )
    }
}

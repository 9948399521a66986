/*
 * Shows a multi-select list by pairing each option text with its position and passing these pairs
 * to the multi-select list view. The caller supplies both the response and the change callback.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.SurveyListBlock
import engagement.types.SurveyResponse
import engagement.types.SurveyResponseMultiSelect

@Composable
private fun IndexedChoicesPreview(
    listBlock: SurveyListBlock,
    response: SurveyResponse?,
    onResponseChanged: (SurveyResponse) -> Unit
) {
    // Each pair holds a zero-based index and an option built from the text, false and null.
    val indexedOptions = listBlock.meta.options.mapIndexed { index, text ->
        index to SurveyListOption(text, false, null)
    }

    // A response that is not a SurveyResponseMultiSelect, or a null response, becomes a null
    // formState.
    showSurveyListViewMultiSelect(
        listBlock = listBlock,
        indexedOptions = indexedOptions,
        formState = response as? SurveyResponseMultiSelect,
        onResponseChanged = onResponseChanged
    )
}

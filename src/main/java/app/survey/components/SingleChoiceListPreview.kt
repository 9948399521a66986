/*
 * Previews the same five satisfaction options as a single-choice list, but with displayType set to
 * "dropdown". It renders inside the shared preview container, which passes the response in and
 * takes changes back.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.SurveyListBlock
import engagement.types.SurveyListMeta

@Composable
private fun SingleChoiceListPreview() {
    val options = listOf(
        "Very satisfied",
        "Somewhat satisfied",
        "Neither satisfied nor dissatisfied",
        "Somewhat dissatisfied",
        "Very dissatisfied"
    )

    // The only value that differs from the "list" layout preview is displayType.
    val listBlock = SurveyListBlock(
        uuid = "list-single-preview",
        meta = SurveyListMeta(
            options = options,
            listType = "single",
            displayType = "dropdown",
            isRequired = false
        )
    )

    showSurveyViewPreviewContainer { response, onResponseChanged ->
        showSurveyListView(
            listBlock = listBlock,
            initialResponse = response,
            onResponseChanged = onResponseChanged
        )
    }
}

/*
 * Previews a single-choice list block shown in the "list" layout with five fixed satisfaction
 * options. It renders inside the shared preview container, which holds the response between
 * changes.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import engagement.types.SurveyListBlock
import engagement.types.SurveyListMeta

@Composable
internal fun ListChoicePreview() {
    val options = listOf(
        "Very satisfied",
        "Somewhat satisfied",
        "Neither satisfied nor dissatisfied",
        "Somewhat dissatisfied",
        "Very dissatisfied"
    )

    // Setting isRequired to false means the preview has no required answer.
    val listBlock = SurveyListBlock(
        uuid = "list-single-preview",
        meta = SurveyListMeta(
            options = options,
            listType = "single",
            displayType = "list",
            isRequired = false
        )
    )

    // The container passes the current response in, and the list view reports changes back out.
    showSurveyViewPreviewContainer { response, onResponseChanged ->
        showSurveyListView(
            listBlock = listBlock,
            initialResponse = response,
            onResponseChanged = onResponseChanged
        )
    }
}

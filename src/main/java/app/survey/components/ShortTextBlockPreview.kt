/*
 * Design-time preview of a short-text block with a placeholder, shown through the shared preview
 * container by showSurveyTextShortView.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextMeta
import engagement.types.SurveyTextShortBlock

@Preview
@Composable
internal fun ShortTextBlockPreview() {
    val block =
        SurveyTextShortBlock(
            uuid = "text-short-preview",
            meta =
                SurveyTextMeta(
                    placeholder = "Enter your email address",
                ),
        )

    // A response that is not a SurveyResponseText is cast to null, so the view then gets no
    // response.
    showSurveyViewPreviewContainer { response, onResponseChanged ->
        showSurveyTextShortView(
            block = block,
            response = response as? SurveyResponseText,
            onResponseChanged = onResponseChanged,
        )
    }
}

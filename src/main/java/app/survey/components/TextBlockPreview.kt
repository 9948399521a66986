/*
 * Design-time preview of a free-text block with a placeholder, rendered through the shared preview
 * container by showSurveyTextView.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextBlock
import engagement.types.SurveyTextMeta

@Preview
@Composable
internal fun TextBlockPreview() {
    val block =
        SurveyTextBlock(
            uuid = "text-preview",
            meta =
                SurveyTextMeta(
                    placeholder = "Please tell us more about your experience...",
                ),
        )

    // The cast is safe: any response that is not a SurveyResponseText becomes null, so the text
    // view then gets no response.
    showSurveyViewPreviewContainer { response, onResponseChanged ->
        showSurveyTextView(
            block = block,
            response = response as? SurveyResponseText,
            onResponseChanged = onResponseChanged,
        )
    }
}

/*
 * Renders a fixed preview of a multiple-choice list survey block inside the preview container,
 * with IndexedChoicesPreview of that block as the content.
 */
package app.survey.components

import F0.z_2
import androidx.compose.runtime.Composer
import engagement.types.SurveyListBlock
import engagement.types.SurveyListMeta

private class MultiChoicePreviewLambda private constructor() : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, i: Int) {
        // The body runs unless the low two bits of i equal 2 and composer.j() is true; in that
        // case only composer.N() is called.
        if ((i and 3) != 2 || !composer.j()) {
            val options = listOf(
                "Product quality",
                "Customer service",
                "Price",
                "Delivery speed",
                "Website usability"
            )
            // The options and block are rebuilt on every call that takes this branch, and
            // randomizeOptions is passed as false.
            val meta = SurveyListMeta(options, "multiple", "list", randomizeOptions = false)
            val block = SurveyListBlock("list-multi-preview", meta)

            showSurveyViewPreviewContainer(
                z_2.e(-1065212914, true, IndexedChoicesPreview(block), composer, 54),
                composer, 6)
        } else composer.N()
    }

    companion object {
        val instance = MultiChoicePreviewLambda()
    }
}

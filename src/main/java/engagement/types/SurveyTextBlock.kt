/*
 * Survey text block; its SerialName survey_text identifies this BaseBlock subtype in polymorphic
 * JSON.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("survey_text")
data class SurveyTextBlock(
    val uuid: String,
    val meta: SurveyTextMeta,
) : BaseBlock()

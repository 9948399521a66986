/*
 * A short-text survey BaseBlock, with serial name "survey_text_short", carrying a uuid and its text
 * settings.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("survey_text_short")
data class SurveyTextShortBlock(
    val uuid: String,
    val meta: SurveyTextMeta,
) : BaseBlock()

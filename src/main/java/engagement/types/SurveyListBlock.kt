/*
 * A block decoded under the "survey_list" type name, pairing a uuid with its SurveyListMeta.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("survey_list")
data class SurveyListBlock(
    val uuid: String,
    val meta: SurveyListMeta
) : BaseBlock()

/*
 * Rating question block, serialized under the polymorphic name "survey_rating" as a BaseBlock
 * subtype.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("survey_rating")
data class SurveyRatingBlock(
    val uuid: String,
    val meta: SurveyRatingMeta,
) : BaseBlock()

/*
 * Serializable guide or survey record; a missing step decodes as 0.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
data class GuideOrSurvey(
    val id: Int,
    val title: String,
    val status: String,
    val step: Int = 0,
)

/*
 * Serializable settings for a text survey question.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only prompt is required; an absent label decodes as empty and an absent validation as null.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.SurveyTextMeta")
data class SurveyTextMeta(
    val prompt: String,
    val label: String = "",
    val validation: ValidationConfig? = null,
)

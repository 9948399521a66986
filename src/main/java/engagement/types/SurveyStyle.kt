/*
 * Survey display styles, serialized as "default" and "overlay".
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class SurveyStyle {
    @SerialName("default") DEFAULT,
    @SerialName("overlay") OVERLAY,
}

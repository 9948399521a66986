/*
 * Navigation variant serialized as "step_back"; dummy exists because data classes need a
 * constructor parameter.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("step_back")
data class StepBackAction(
    val dummy: String = "step_back"
) : Navigation()

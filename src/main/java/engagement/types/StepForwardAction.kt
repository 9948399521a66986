/*
 * Serializable navigation action tagged step_forward; its only field defaults to the same text.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("step_forward")
data class StepForwardAction(val dummy: String = "step_forward"): Navigation()

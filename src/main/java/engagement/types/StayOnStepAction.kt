/*
 * Navigation subtype that is serialized under the name stay_on_step.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("stay_on_step")
public data class StayOnStepAction(
    val dummy: String = "stay_on_step",
) : Navigation()

/*
 * Serializable holder for an optional current step number, which defaults to null.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.LifeCycleState")
public data class LifeCycleState(
    val currentStep: Int? = null,
)

/*
 * Describes one nudge step: a numbered, titled list of components shown in one form factor, with
 * an optional goal.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded data identifies this type by its serial name, not by its package.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.NudgeStep")
data class NudgeStep(
    val id: Int,
    val title: String,
    val content: List<BaseBlock>,
    val formFactor: TriggerAction,
    val goal: Goal? = null,
)

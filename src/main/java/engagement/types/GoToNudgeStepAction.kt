package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigates to the nudge step given by [value].
 */
@Serializable
@SerialName("go_to_step")
data class GoToNudgeStepAction(
    val value: Int,
) : Navigation()

/*
 * Navigation subtype holding one integer value, with serial name nudge.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("nudge")
data class NudgeAction(val value: Int) : Navigation()

/*
 * Carries a trigger request: a required source plus an optional nudge id, trigger and overrides,
 * all of which except source can be reassigned after construction.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.TriggerEventPayload")
data class TriggerEventPayload(
    var nudgeId: Int? = null,
    var trigger: Trigger? = null,
    val source: TriggerSource,
    var overrides: TriggerEventOverrides? = null
)

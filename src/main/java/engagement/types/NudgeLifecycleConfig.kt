/*
 * Serializable settings for when a nudge stops showing, with the cooldown limits kept as plain
 * strings.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null flags mean the setting was not given, and a missing cooldownLimits decodes to an empty
 * list.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.NudgeLifecycleConfig")
public data class NudgeLifecycleConfig(
    /** Whether the nudge should stop showing once completed. */
    val stopShowingIfCompleted: Boolean? = null,
    /** Whether the nudge should stop showing once dismissed. */
    val stopShowingIfDismissed: Boolean? = null,
    /** Cooldown limits; empty by default. */
    val cooldownLimits: List<NudgeCooldownLimit> = emptyList(),
)

/*
 * Pairs an action type with optional trigger data for serialization.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type is encoded through TriggerTypeSerializer instead of its default serializer.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.Trigger")
data class Trigger(
    @Serializable(with = TriggerTypeSerializer::class)
    val type: ActionType,
    val data: TriggerData? = null,
)

/*
 * Describes a trigger source by one optional action type, encoded through TriggerTypeSerializer
 * and decoded as null when the field is absent.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.TriggerSourceProperties")
data class TriggerSourceProperties(
    @Serializable(with = TriggerTypeSerializer::class)
    val triggerType: ActionType? = null,
)

/*
 * Serializable pairing of a trigger source type with optional properties, which decode to null
 * when missing.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.TriggerSource")
data class TriggerSource(
    val type: ActivationMode,
    val properties: TriggerSourceProperties? = null,
)

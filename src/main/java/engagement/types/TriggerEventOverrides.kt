/*
 * Holds an optional triggerFilters flag, decoded as null when the key is absent.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.TriggerEventOverrides")
data class TriggerEventOverrides(
    val triggerFilters: Boolean? = null
)

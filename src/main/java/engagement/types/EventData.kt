/*
 * Serializable holder for one event string, encoded under a fixed serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.EventData")
data class EventData(
    val event: String
)

/*
 * A serializable record of a last event, made of an optional name, JSON properties and timestamp,
 * each defaulting to null when absent.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("com.amplitude.android.engagement.types.LastEvent")
data class LastEvent(
    val event: String? = null,
    val properties: JsonObject? = null,
    val timestamp: Long? = null,
)

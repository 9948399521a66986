/*
 * Sealed base for survey answers, which expose the answered block's id and a type string. Encoding and decoding go
 * through a custom serializer.
 */
package engagement.types

import engagement.EngagementSdk
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import serialization.JsonProvider

@Serializable(with = SurveyResponseSerializer::class)
public sealed class JsonPayload {
    public abstract val blockId: String
    public abstract val type: String

    /**
     * Encodes through the shared JsonProvider. If encoding fails, it logs the message and returns
     * null instead of throwing, so callers must handle null.
     */
    public fun toJsonString(): String? {
        return try {
            JsonProvider.json().encodeToString(this)
        } catch (e: Exception) {
            EngagementSdk.logger.error("Failed to serialize to JSON string: ${e.message}")
            null
        }
    }
}

/*
 * Builds a DebugSupportContext from the SDK and the current simulation context. A missing user or
 * screen falls back to fixed placeholder text. The user's data is flattened into one string map:
 * standard fields first, then the session id, then custom properties converted from JSON.
 */
package app.debug.ui

import engagement.EngagementSdk
import engagement.types.EndUser
import engagement.types.SimulationContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal fun createDebugSupportContext(
    engagement: EngagementSdk,
    simulationContext: SimulationContext?,
    currentNudgeTitle: String,
    currentVariantIdText: String,
    stepSummary: String
): DebugSupportContext {
    // With a null simulationContext or endUser, userId becomes "No user" and the property map is
    // empty; the API key always comes from the SDK.
    return DebugSupportContext(
        nudgeTitle = currentNudgeTitle,
        variantId = currentVariantIdText,
        projectApiKey = engagement.getApiKey(),
        stepSummary = stepSummary,
        userId = simulationContext?.endUser?.userId ?: "No user",
        screen = simulationContext?.screen ?: "No screen detected",
        userDeviceProperties = userPropertiesMap(simulationContext?.endUser)
    )
}

private fun userPropertiesMap(endUser: EndUser?): Map<String, String> {
    if (endUser == null) return emptyMap()
    val result = mutableMapOf<String, String>()
    // Standard fields go in the listed order and skip null, empty or whitespace-only values, so a
    // blank city is left out rather than stored as an empty string.
    listOf(
        "user_id" to endUser.userId,
        "device_id" to endUser.deviceId,
        "platform" to endUser.platform,
        "version" to endUser.version,
        "os" to endUser.os,
        "device_model" to endUser.deviceModel,
        "country" to endUser.country,
        "city" to endUser.city,
        "region" to endUser.region,
        "language" to endUser.language,
        "carrier" to endUser.carrier,
        "library" to endUser.library,
        "user_agent" to endUser.userAgent
    ).forEach { (key, value) ->
        if (!value.isNullOrBlank()) {
            result[key] = value
        }
    }
    if (endUser.sessionId != null) result["session_id"] = endUser.sessionId.toString()
    // Custom properties are written last, so one named like a standard key, such as "country",
    // overwrites that value while keeping its earlier position in the map.
    endUser.userProperties.forEach { (key, value) ->
        result[key] = jsonElementToString(value)
    }
    return result
}

/**
 * Primitives give their raw content, so the JSON string "pro" becomes pro without quotes; arrays
 * and objects keep their JSON text, such as [1,2].
 */
private fun jsonElementToString(element: JsonElement): String {
    return when (element) {
        is JsonPrimitive -> element.content
        else -> element.toString()
    }
}

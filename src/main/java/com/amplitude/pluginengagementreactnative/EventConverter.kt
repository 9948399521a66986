/*
 * Builds an EngagementEvent from a JS event map by copying snake_case keys into setters;
 * event_type is required and its absence makes the result null.
 */
package com.amplitude.pluginengagementreactnative

import com.facebook.react.bridge.ReadableMap
import events.EngagementEvent

internal object EventConverter {
    /**
     * Missing or null keys give null; the number is read as a double and truncated, e.g. 42.0
     * becomes 42.
     */
    private fun getOptionalLong(
        map: ReadableMap,
        key: String,
    ): Long? =
        if (map.hasKey(key) && !map.isNull(key)) {
            map.getDouble(key).toLong()
        } else {
            null
        }

    private fun getOptionalString(
        map: ReadableMap,
        key: String,
    ): String? = if (map.hasKey(key) && !map.isNull(key)) map.getString(key) else null

    private fun getOptionalMap(
        map: ReadableMap,
        key: String,
    ): ReadableMap? = if (map.hasKey(key) && !map.isNull(key)) map.getMap(key) else null

    fun parseEvent(event: ReadableMap): EngagementEvent? {
        val engagementEvent = EngagementEvent()
        // Returns before any other field is copied when event_type is absent.
        engagementEvent.eventType = getOptionalString(event, "event_type") ?: return null
        engagementEvent.eventId = getOptionalLong(event, "event_id")
        engagementEvent.platform = getOptionalString(event, "platform")
        engagementEvent.osName = getOptionalString(event, "os_name")
        engagementEvent.osVersion = getOptionalString(event, "os_version")
        // A missing or null map leaves the property null; otherwise its contents become a mutable
        // map.
        engagementEvent.eventProperties =
            getOptionalMap(event, "event_properties")?.toHashMap()?.toMutableMap()
        engagementEvent.groupProperties =
            getOptionalMap(event, "group_properties")?.toHashMap()?.toMutableMap()
        engagementEvent.groups =
            getOptionalMap(event, "groups")?.toHashMap()?.toMutableMap()
        engagementEvent.userProperties =
            getOptionalMap(event, "user_properties")?.toHashMap()?.toMutableMap()
        return engagementEvent
    }
}

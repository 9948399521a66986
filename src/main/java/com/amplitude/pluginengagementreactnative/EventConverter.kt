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

    fun parseEvent(event: ReadableMap): EngagementEvent? {
        val engagementEvent = EngagementEvent()
        // Returns before any other field is copied when event_type is absent.
        engagementEvent.eventType = event.getString("event_type") ?: return null
        engagementEvent.eventId = getOptionalLong(event, "event_id")
        engagementEvent.platform = event.getString("platform")
        engagementEvent.osName = event.getString("os_name")
        engagementEvent.osVersion = event.getString("os_version")
        // A null map from getMap leaves the property null; otherwise its contents become a mutable
        // map.
        engagementEvent.eventProperties =
            event.getMap("event_properties")?.toHashMap()?.toMutableMap()
        engagementEvent.groupProperties =
            event.getMap("group_properties")?.toHashMap()?.toMutableMap()
        engagementEvent.groups =
            event.getMap("groups")?.toHashMap()?.toMutableMap()
        engagementEvent.userProperties =
            event.getMap("user_properties")?.toHashMap()?.toMutableMap()
        return engagementEvent
    }
}

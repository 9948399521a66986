/*
 * The JSON form of an EngagementEvent, both ways, with snake_case keys (event_type, event_id,
 * platform, os_name, os_version, event_properties, group_properties, groups, user_properties).
 * Unset fields are left out; nested objects and arrays in the property maps become maps and lists.
 */
package events

import org.json.JSONArray
import org.json.JSONObject

object EventJsonMapper {
    /** The event as JSON text, usable as a JavaScript object literal. */
    fun toJson(event: EngagementEvent): String {
        val json = JSONObject()
        json.putOpt("event_type", event.eventType)
        json.putOpt("event_id", event.eventId)
        json.putOpt("platform", event.platform)
        json.putOpt("os_name", event.osName)
        json.putOpt("os_version", event.osVersion)
        json.putOpt("event_properties", event.eventProperties?.let { toJsonValue(it) })
        json.putOpt("group_properties", event.groupProperties?.let { toJsonValue(it) })
        json.putOpt("groups", event.groups?.let { toJsonValue(it) })
        json.putOpt("user_properties", event.userProperties?.let { toJsonValue(it) })
        return json.toString()
    }

    /** Reads an event from its JSON form; keys that are missing or null leave the field unset. */
    fun fromJson(json: JSONObject): EngagementEvent = EngagementEvent().apply {
        eventType = json.optStringOrNull("event_type")
        eventId = if (json.isNull("event_id")) null else json.optLong("event_id")
        platform = json.optStringOrNull("platform")
        osName = json.optStringOrNull("os_name")
        osVersion = json.optStringOrNull("os_version")
        eventProperties = json.optJSONObject("event_properties")?.let { toMap(it) }
        groupProperties = json.optJSONObject("group_properties")?.let { toMap(it) }
        groups = json.optJSONObject("groups")?.let { toMap(it) }
        userProperties = json.optJSONObject("user_properties")?.let { toMap(it) }
    }

    private fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

    private fun toJsonValue(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), toJsonValue(v)) } }
        is Iterable<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
        is Array<*> -> toJsonValue(value.toList())
        else -> value
    }

    private fun toMap(json: JSONObject): MutableMap<String, Any?> =
        json.keys().asSequence().associateWithTo(LinkedHashMap()) { fromJsonValue(json.opt(it)) }

    private fun fromJsonValue(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { fromJsonValue(value.opt(it)) }
        else -> value
    }
}

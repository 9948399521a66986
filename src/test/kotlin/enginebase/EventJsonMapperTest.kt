/*
 * An event the app forwards or the script side tracks, in its snake_case JSON form and back.
 */
package enginebase

import events.EngagementEvent
import events.EventJsonMapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventJsonMapperTest {
    @Test
    fun anEventMapsToJsonAndBack() {
        val event = EngagementEvent().apply {
            eventType = "Purchase"
            eventId = 42L
            platform = "Android"
            osName = "android"
            osVersion = "15"
            // The values cover a number, a list, a nested map and a null entry, so the round trip
            // exercises each JSON kind.
            eventProperties = mutableMapOf("price" to 9.5, "items" to listOf("a", "b"), "gift" to null)
            groupProperties = mutableMapOf("plan" to mutableMapOf("tier" to "gold"))
            groups = mutableMapOf("org" to "acme")
            userProperties = mutableMapOf("age" to 30)
        }
        // toJson returns text; parsing it back lets the keys be checked by their snake_case names.
        val json = JSONObject(EventJsonMapper.toJson(event))
        assertEquals("Purchase", json.getString("event_type"))
        assertEquals(42L, json.getLong("event_id"))
        assertEquals("android", json.getString("os_name"))
        assertEquals("gold", json.getJSONObject("group_properties").getJSONObject("plan").getString("tier"))

        val back = EventJsonMapper.fromJson(json)
        // Comparing the serialized forms avoids relying on EngagementEvent's equals and shows
        // fromJson loses nothing toJson writes.
        assertEquals(EventJsonMapper.toJson(event), EventJsonMapper.toJson(back))
        // These equalities only hold if nested JSON arrays and objects come back as Kotlin List
        // and Map values, not as JSONArray or JSONObject.
        assertEquals(listOf("a", "b"), back.eventProperties!!["items"])
        assertEquals(mapOf("tier" to "gold"), back.groupProperties!!["plan"])
    }

    @Test
    fun unsetFieldsStayOutAndComeBackUnset() {
        val json = JSONObject(EventJsonMapper.toJson(EngagementEvent().apply { eventType = "Open" }))
        // Fields never set are left out of the JSON entirely rather than written as null.
        assertFalse(json.has("event_id") || json.has("event_properties"))
        // An explicit JSON null for event_id and a missing user_properties key both read back as
        // Kotlin null.
        val back = EventJsonMapper.fromJson(JSONObject("""{"event_type":"Open","event_id":null}"""))
        assertNull(back.eventId)
        assertNull(back.userProperties)
    }
}

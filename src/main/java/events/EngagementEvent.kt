/*
 * An analytics event: the app forwards it to the SDK, the script side tracks it back out to the
 * app's integrations. Every field is optional; the JSON form is EventJsonMapper's.
 */
package events

class EngagementEvent {
    var eventType: String? = null
    var eventId: Long? = null
    var platform: String? = null
    var osName: String? = null
    var osVersion: String? = null
    var eventProperties: MutableMap<String, Any?>? = null
    var groupProperties: MutableMap<String, Any?>? = null
    var groups: MutableMap<String, Any?>? = null
    var userProperties: MutableMap<String, Any?>? = null

    override fun toString(): String = EventJsonMapper.toJson(this)
}

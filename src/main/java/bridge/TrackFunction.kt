/*
 * Converts a JavaScript track call into a BaseEvent for IntegrationsBridge.track, and answers null
 * to the script in every case.
 */
package bridge

import events.EventJsonMapper
import engagement.EngagementSdk

/**
 * Function exposed to JavaScript as "track" on the IntegrationsBridge object.
 * Parses the event JSON string given as first argument and passes the event to the bridge.
 */
internal class TrackFunction(private val bridge: IntegrationsBridge): (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? {
        if (args.isEmpty()) {
            return null
        }

        // A null argument becomes the string null, which fails to parse as a JSON object and ends
        // in the warning below.
        val jsonString = args[0].toString()
        // Log the raw JSON received from JavaScript
        EngagementSdk.logger.debug("IntegrationsBridge: track() called with args: $jsonString")
        // Parse JSON
        val event = try {
            val jsonObject = org.json.JSONObject(jsonString)
            EventJsonMapper.fromJson(jsonObject)
        } catch (e: org.json.JSONException) {
            EngagementSdk.logger.warn("IntegrationsBridge: Failed to construct BaseEvent from provided event jsonString=$jsonString")
            // Only JSON parse failures are caught here, and the event is then dropped without
            // reaching any listener.
            return null
        }
        bridge.track(event)
        return null
    }
}

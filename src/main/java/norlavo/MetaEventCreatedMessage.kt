/*
 * Builds, only when invoked, a log line with the meta event serialized by the replay's Gson, so
 * serialization runs only if the message is requested.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class MetaEventCreatedMessage(
    private val norlaVo: NorlaVoInternal,
    private val metaEvent: MetaEvent,
) : () -> String {

    override fun invoke(): String {
        val serialized = norlaVo.gson.toJson(metaEvent)
        return "Created meta event $serialized"
    }
}

/*
 * Exposes a track function to JavaScript under the IntegrationsBridge binder and passes each event
 * on to native listeners. TrackFunction parses the script's argument and calls track. track then
 * tags the event with the library and mode before calling every listener in registration order.
 */
package bridge

import app.debug.logs.AnalyticsSdkCallsLog
import engagement.DevelopmentPlatform
import engagement.EngagementSdk
import events.EngagementEvent

/**
 * Bridge that receives events tracked by JavaScript code through its "track" function
 * and passes them to the registered native listeners.
 */
internal class IntegrationsBridge(
    contextManager: QuickJsManager,
    private val engagement: EngagementSdk
) {
    private val bridge = JsObjectBinder(contextManager, "IntegrationsBridge")
    private val trackListeners = mutableListOf<(EngagementEvent) -> Unit>()

    /**
     * Recomputed on each access. Any platform other than Android gets its library and version
     * prefixed to the name.
     */
    private val libraryName: String
        get() = if (engagement.platform != DevelopmentPlatform.android) {
            "${engagement.platform.library}/${engagement.platform.version}_amplitude-engagement-android/4.2.0"
        } else {
            "amplitude-engagement-android/4.2.0"
        }

    companion object {}

    init {
        // Registration happens at construction, so track is callable from JS as soon as this
        // bridge exists.
        registerTrackBridge()
    }

    private fun registerTrackBridge() {
        this.bridge.addFunction("track", TrackFunction(this))
    }

    internal fun addListener(track: (EngagementEvent) -> Unit) {
        trackListeners.add(track)
    }

    fun clearListeners() {
        trackListeners.clear()
    }

    fun track(event: EngagementEvent) {
        // Add the library and mode to the event properties
        event.eventProperties = (event.eventProperties ?: emptyMap()).toMutableMap().apply {
            put("[Guides-Surveys] Library", libraryName)
            put("[Guides-Surveys] Mode", engagement.mode.value.lowercase())
        }

        EngagementSdk.logger.verbose { "IntegrationsBridge: event: $event, integrations: ${trackListeners.size}" }
        // The debug overlay lists every event tracked out to the app.
        AnalyticsSdkCallsLog.write(event.toString())
        trackListeners.forEach { it(event) }
    }
}

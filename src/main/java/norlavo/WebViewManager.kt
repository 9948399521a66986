/*
 * A ViewManager bound to the main dispatcher. It carries a random per-instance channel id, the
 * logger and a web message channel created lazily through RrwebScriptLoader.
 */
package norlavo

import android.content.Context
import androidx.webkit.WebViewFeature
import com.amplitude.android.sessionreplay.NorlaVoInternal
import java.util.UUID
import kotlinx.coroutines.Dispatchers

internal class WebViewManager(
    storeEvents: (List<RrwebEvent>) -> Unit,
    scope: NorlaVoInternal,
    context: Context,
    logger: SessionLogger,
) : EventStoreBase<WebViewRecorder>(storeEvents, scope, Dispatchers.Main) {
    val recorders: MutableMap<Int, WebViewRecorder> get() = sessions
    val recorderScript: String get() = webMessageChannel.value
    val messageOrigin: String get() = channelId

    val logger = logger
    /**
     * A new id is generated per instance, so two managers never share one.
     */
    val channelId = UUID.randomUUID().toString()
    val webMessageChannel = lazy(RrwebScriptLoader(context, this))

    init {
        // This only warns when creating or posting web messages is unsupported, and construction
        // still completes.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.CREATE_WEB_MESSAGE_CHANNEL) ||
            !WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)
        ) {
            logger.delegate?.warn("WebViewManager: WebMessagePort features are not supported on this device.")
        }
    }
}

/*
 * Records a web page inside a WebView by injecting a script and then connecting a message channel
 * to it. prepareRecording works in stages. It first drops any previous channel. It then checks
 * through JavaScript that the page's own URL matches the WebView's URL, and runs the injected
 * script until it answers "true". Finally it creates a port pair, keeps one port to receive page
 * messages, and posts the other into the page along with the handshake text. lastUrl and
 * handshakeComplete carry progress between calls, so a repeated call on the same page skips the
 * stages already done.
 */
package norlavo

import android.net.Uri
import android.webkit.WebView
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal class WebViewRecorder(
    sessionId: Int,
    private val injectScript: String,
    sessionToken: String,
    eventStore: EventStoreReference?,
    logger: SessionLogger?,
    val webMessageManager: WebMessagesManager,
    mainDispatcher: CoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher
) : ReplaySession(sessionId, eventStore, logger, mainDispatcher, workerDispatcher) {

    /**
     * Sent as the text of the message that carries port2 into the page; it contains the session
     * token.
     */
    private val handshakeMessage = "activate_recording_channel:${sessionToken}"

    /**
     * URL last confirmed through JavaScript; when webView.url no longer equals it, the handshake
     * and channel are reset and checked again.
     */
    var lastUrl: String? = null
    val mutex: Mutex = Mutex()

    /**
     * True only after the injected script returned "true" for lastUrl; cleared on navigation and
     * when an active session is prepared again.
     */
    var handshakeComplete = false

    override val name: String
        get() = "Webview"

    /**
     * Both ports must be set; a failed channel creation leaves them null, so this stays false.
     */
    override val isReady: Boolean
        get() = !(webMessageManager.port1 == null || webMessageManager.port2 == null)

    /**
     * Deactivates the session and cancels its running child coroutines before resetting parser
     * state, so earlier work cannot feed events after the reset.
     */
    override fun start() {
        active = false
        job.cancelChildren()
        EmbeddedEventParser.reset(eventSource)
        logger?.debug(WebViewClearMessage(this))
        // The reset runs in the session's scope, so start returns before it finishes.
        launch {
            resetSession(this@WebViewRecorder)
        }
    }

    suspend fun prepareRecording(webView: WebView) {
        // Without message-channel support nothing is touched and recording is never prepared.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.CREATE_WEB_MESSAGE_CHANNEL) ||
            !WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)
        ) {
            return
        }

        // An active session is torn down first: port1 is closed and both ports and the callback
        // are cleared, so the later stages build a new channel.
        if (active) {
            active = false
            handshakeComplete = false
            webMessageManager.port1?.close()
            webMessageManager.port1 = null
            webMessageManager.port2 = null
            webMessageManager.callback = null
        }

        // The injected script needs JavaScript; if the host app has it off, recording is not
        // prepared and the setting is left as it is.
        if (!webView.settings.javaScriptEnabled) {
            return
        }

        val currentUrl = webView.url
        // A page with no URL or about:blank has nothing to record; any teardown above still
        // stands.
        if (currentUrl.isNullOrBlank() || currentUrl == "about:blank") {
            return
        }

        // Each ensureActive stops between the suspending stages if the calling coroutine was
        // cancelled.
        currentCoroutineContext().ensureActive()

        if (currentUrl != lastUrl) {
            // A site navigation happened, we've observed a new URL, so we need to check
            // if the JavaScript was also just injected into the webview.
            handshakeComplete = false
            webMessageManager.port1?.close()
            webMessageManager.port1 = null
            webMessageManager.port2 = null
            webMessageManager.callback = null

            val newUrl = WebViewJsEvaluator.evaluateJavascriptSuspend(webView, "window.location.href")?.takeIf { it.isNotEmpty() && !it.equals("about:blank", ignoreCase = true) }?.removeSurrounding("\"")
                ?.takeIf { it == currentUrl } ?: return

            lastUrl = newUrl
        }

        currentCoroutineContext().ensureActive()

        // At this point, lastUrl == currentUrl.
        // So, now we test for whether we've already advanced the handshake or not.
        if (lastUrl == currentUrl && !handshakeComplete) {

            // If we haven't advanced the handshake, we try running the injected script.
            // If and only if it returns "true", we set our handshake completion flag.
            val result = WebViewJsEvaluator.evaluateJavascriptSuspend(webView, injectScript)
            // Any other answer, including null, leaves the flag false, so the script runs again on
            // the next call for the same URL.
            handshakeComplete = result == "true"
        }

        currentCoroutineContext().ensureActive()

        if (lastUrl == currentUrl && handshakeComplete) {
            // The script runs in the current page: open a message channel
            // and send its handshake into the page.
            if (webMessageManager.port1 == null || webMessageManager.port2 == null) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.CREATE_WEB_MESSAGE_CHANNEL) &&
                    WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)
                ) {
                    if (webMessageManager.port1 == null || webMessageManager.port2 == null) {
                        try {
                            // ports[0] stays here to receive page messages; ports[1] is handed to
                            // the page.
                            val ports = WebViewCompat.createWebMessageChannel(webView)
                            webMessageManager.port1 = ports[0]
                            webMessageManager.port2 = ports[1]
                        } catch (e: Exception) {
                            // Channel creation failed; the ports stay unset
                        }
                    }
                }

                // The callback is set and the parser reset even if channel creation failed.
                webMessageManager.callback = EmbeddedViewEventHandler(this)
                EmbeddedEventParser.reset(eventSource)

                val port1 = webMessageManager.port1
                val port2 = webMessageManager.port2
                // Without both ports nothing is posted and isReady stays false.
                if (port1 != null && port2 != null) {
                    port1.setWebMessageCallback(ConnectionListener(webMessageManager))
                    val message = WebMessageCompat(handshakeMessage, arrayOf(port2))
                    // Target only the page's origin; fall back to any origin if the URL can't be parsed
                    val targetOrigin = try {
                        val parsedUrl = Uri.parse(currentUrl)
                        Uri.Builder()
                            .scheme(parsedUrl.scheme ?: "https")
                            .authority(parsedUrl.authority ?: "")
                            .build()
                    } catch (e: Exception) {
                        Uri.parse("*")
                    }
                    WebViewCompat.postWebMessage(webView, message, targetOrigin)
                }
            }
        }
    }
}

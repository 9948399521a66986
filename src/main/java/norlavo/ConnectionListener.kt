/*
 * Passes the payload of each message received on a WebMessagePort to the host's messageHandler. A
 * null message, payload or handler drops the message silently.
 */
package norlavo

import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat

internal class ConnectionListener(private val host: WebMessagesManager) :
    WebMessagePortCompat.WebMessageCallbackCompat() {
    override fun onMessage(port: WebMessagePortCompat, message: WebMessageCompat?) {
        message?.data?.let { data -> host.callback?.let { it(data) } }
    }
}

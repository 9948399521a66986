/*
 * Reads the amp-rrweb.js asset and replaces every handshake token placeholder in it with the
 * config's channel id.
 */
package norlavo

import android.content.Context
import java.io.IOException

internal class RrwebScriptLoader(
    private val context: Context,
    private val config: WebViewManager,
) : () -> String {
    override fun invoke(): String {
        val rawScript =
            try {
                context.assets.open("amp-rrweb.js")
                    .bufferedReader()
                    .use { it.readText() }
            } catch (_: IOException) {
                ""
            }
        return rawScript.replace("__AMP_HANDSHAKE_TOKEN__", config.channelId)
    }
}

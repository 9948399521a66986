/*
 * Network awareness for the bandwidth throttler: a one-time check of the current connection, and a
 * listener that keeps the throttler's metered flag up to date while recording.
 */
package norlavo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class UnmeteredConnectivityChecker(private val context: Context, private val logger: SessionLogger) {
    fun isConnectionUnmetered(): Boolean = try {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) ?: false
    } catch (e: Exception) {
        logger.warn { "Could not read the connection type: $e" }
        false
    }
}

internal class UnmeteredNetworkListener(private val context: Context, private val logger: SessionLogger) {
    var callback: ConnectivityManager.NetworkCallback? = null
    private var registered = false

    fun start() {
        val networkCallback = callback ?: return
        if (registered) return
        try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.registerDefaultNetworkCallback(networkCallback)
            registered = true
        } catch (e: Exception) {
            logger.warn { "Could not listen to network changes: $e" }
        }
    }

    fun stop() {
        val networkCallback = callback ?: return
        if (!registered) return
        registered = false
        try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                ?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            logger.warn { "Could not stop listening to network changes: $e" }
        }
    }
}

internal class UnmeteredNetworkCallback(private val norlaVo: NorlaVoInternal) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        norlaVo.bandwidthThrottler.isMetered =
            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
    }
}

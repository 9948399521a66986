/*
 * The storage service the storage-information dialog uses: its labels (from the translations) and
 * the download of a service's device-storage disclosure (JSON with a "disclosures" list) on a
 * background thread, answered on the main thread.
 */
package app.resources

import android.os.Handler
import android.os.Looper
import app.consent.model.StorageItem
import app.consent.model.StorageLabels
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

object ResourceIds {
    /** Set when the consent labels are loaded. */
    @Volatile
    var storageLabels: StorageLabels? = null

    fun storageService(): StorageService = StorageService(storageLabels)
}

class StorageService(private val labels: StorageLabels?) {
    fun loadDetails(): StorageLabels? = labels

    fun fetch(url: String, onSuccess: (Collection<StorageItem>) -> Unit, onError: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        executor.execute {
            val items = runCatching { parse(download(url)) }.getOrNull()
            main.post { if (items != null) onSuccess(items) else onError() }
        }
    }

    private fun download(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            check(connection.responseCode == HttpURLConnection.HTTP_OK) { "HTTP ${connection.responseCode}" }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun parse(body: String): List<StorageItem> {
        val disclosures = JSONObject(body).getJSONArray("disclosures")
        return (0 until disclosures.length()).map { index ->
            val disclosure = disclosures.getJSONObject(index)
            StorageItem(
                title = disclosure.getString("identifier"),
                content = listOf("type", "maxAgeSeconds", "domain")
                    .filter { disclosure.has(it) }
                    .map { "$it: ${disclosure.get(it)}" },
            )
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "consent-storage").apply { isDaemon = true } }
    }
}

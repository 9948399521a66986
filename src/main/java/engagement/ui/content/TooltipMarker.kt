/*
 * Draws the clickable marker that opens a tooltip: a built-in icon, a remote image or a beacon,
 * chosen by the marker's type. For image markers, the bitmap is downloaded and decoded off the
 * main thread inside an effect keyed on the URL and stored in Compose state, which triggers
 * recomposition. Nothing is drawn until it arrives, and the info icon replaces it if loading
 * fails. Icons and images both fall back to 24dp when no width is given.
 */
package engagement.ui.content

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.Image
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.pointer.BeaconPointer
import engagement.EngagementSdk
import engagement.R
import engagement.types.IconType
import engagement.types.Marker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Image marker: loads the image from the URL asynchronously.
 */
@Composable
fun ImageMarkerComposable(sourceUrl: String, sizeDp: Int? = null, onClick: () -> Unit) {
    // Both values survive recomposition; a null bitmap means either still loading or failed, and
    // loadFailed tells the two apart.
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }
    var loadFailed by remember { mutableStateOf(false) }

    // Keyed on sourceUrl, so a new URL cancels the running load and starts another.
    LaunchedEffect(sourceUrl) {
        // A new URL starts blank, so an earlier URL's image never stands in for it.
        bitmap = null
        loadFailed = false
        // Opening the connection and decoding block, so they run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                val url = URL(sourceUrl)
                val connection = url.openConnection()
                connection.doInput = true
                connection.connect()
                val inputStream = connection.getInputStream()
                bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
                // decodeStream returns null rather than throwing when the bytes are not a
                // decodable image, so that case is marked as a failure here.
                if (bitmap == null) {
                    loadFailed = true
                }
            } catch (e: Exception) {
                EngagementSdk.logger.error("Tooltip View: Error loading image from source $sourceUrl", e)
                loadFailed = true
            }
        }
    }

    // A null width gives 24dp; a width of 32 gives 32dp.
    val size = (sizeDp ?: 24).dp

    // While loading, neither branch runs, so the marker takes no space until the image or the
    // fallback appears.
    if (bitmap != null) {
        Image(
            bitmap = bitmap!!.asImageBitmap(),
            contentDescription = sourceUrl,
            modifier = Modifier.size(size).clickable { onClick() }
        )
    } else if (loadFailed) {
        // Fall back to the info icon when the image could not be loaded
        Icon(
            painter = painterResource(id = R.drawable.info_circle),
            contentDescription = "Info Circle",
            modifier = Modifier.size(size).clickable { onClick() },
            tint = Color.Unspecified
        )
    }
}

/**
 * Marker view by type (Icon, Image, Beacon).
 */
@Composable
fun TooltipMarker(marker: Marker, onClick: () -> Unit) {
    when (marker) {
        is engagement.types.IconMarker -> {
            // Used as an expression, this needs a branch for every IconType value, so adding a
            // type requires a drawable here.
            val iconRes = when (marker.icon) {
                IconType.INFO_CIRCLE -> R.drawable.info_circle
                IconType.HELP_CIRCLE -> R.drawable.help_circle
                IconType.HELP_SQUARE -> R.drawable.help_square
                IconType.BOOK_CLOSED -> R.drawable.book_closed
                IconType.LIGHT_BULB -> R.drawable.light_bulb
                IconType.LIGHTNING -> R.drawable.lightning
            }
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "Tooltip Marker",
                modifier = Modifier.size((marker.width ?: 24).dp).clickable { onClick() },
                tint = Color.Unspecified
            )
        }
        is engagement.types.ImageMarker -> {
            ImageMarkerComposable(marker.source, marker.width, onClick)
        }
        is engagement.types.BeaconMarker -> {
            // Beacon markers take no size from the marker.
            BeaconPointer(onClick = onClick)
        }
        else -> { }
    }
}

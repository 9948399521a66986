/*
 * Shows an image block's picture across the full width, fetched by Coil through a loader that can
 * also play animated images, with a small tinted placeholder icon in its place while loading or
 * after a failure. ImageBlockView builds the loader once and passes it, with the context, to
 * ImageBoxLambda, which requests block.source.url. PlaceholderImage fills both the loading and the
 * error slot, so the two states look the same.
 */
package engagement.ui.content

import android.content.Context
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import engagement.R
import engagement.types.ImageBlock
import app.theme.css.LocalNudgeTheme

/**
 * Renders an engagement [ImageBlock].
 * GIFs are decoded with ImageDecoderDecoder on API 28+ and with GifDecoder on older versions.
 */
@Composable
fun ImageBlockView(
    block: ImageBlock,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Remembered without keys, so the loader is built once for this composition and reused on
    // recomposition instead of being rebuilt, keeping the context captured at first composition.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .components {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

    // Takes the full width offered by the caller's modifier and centers the image inside it.
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        ImageBoxLambda(
            block = block,
            context = context,
            imageLoader = imageLoader
        )
    }
}

@Composable
private fun ImageBoxLambda(
    block: ImageBlock,
    context: Context,
    imageLoader: ImageLoader
) {
    // The loading and error slots are composed on demand. A null contentDescription leaves the
    // image unlabeled for accessibility. wrapContentHeight lets the loaded image set its own
    // height.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(context)
            .data(block.meta.src)
            .build(),
        imageLoader = imageLoader,
        contentDescription = null,
        loading = { PlaceholderImage("No image") },
        error = { PlaceholderImage("No image") },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    )
}

@Composable
private fun PlaceholderImage(contentDescription: String, modifier: Modifier = Modifier) {
    // The fixed 100dp height keeps space reserved before the image arrives, so the block does not
    // collapse to zero height; the 24dp icon sits centered in it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(100.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.image_placeholder),
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(LocalNudgeTheme.current.contentDisabledColor)
        )
    }
}

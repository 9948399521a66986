/*
 * Renders an image block as a composable lambda run inside a BoxWithConstraints, so the box's
 * maxWidth can size it. The request height is that width times a fraction parsed from the block
 * meta. While loading or after an error, a placeholder built from the alt text is shown. On
 * success the image fades in over 150 ms at its intrinsic aspect ratio, clipped to the theme's
 * form-control corner radius.
 */
package engagement.ui.content

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme.css.AppTheme
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import engagement.types.ImageBlock
import nudge.ui.parseFraction

/**
 * Implementing the content function type lets an instance be passed straight to
 * BoxWithConstraints; block, context and loader are fixed when it is built.
 */
internal class ImageBoxLambda(
    private val block: ImageBlock,
    private val context: Context,
    private val imageLoader: ImageLoader,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(parent: BoxWithConstraintsScope) {
        // The height scales with the available width; e.g. maxWidth 360dp with a parsed fraction
        // of 0.5 gives 180dp.
        val heightFraction = parent.run { maxWidth.times(parseFraction(block.meta)) }
        val contentDescription = block.meta.altText

        SubcomposeAsyncImage(
            imageLoader = imageLoader,
            model = ImageRequest
                .Builder(context)
                .data(block.meta.imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = contentDescription,
            modifier = Modifier
                .height(heightFraction),
            loading = {
                placeholderImage(block.meta.altText)
            },
            error = {
                placeholderImage(block.meta.altText)
            },
            success = {
                var trigger by remember {
                    // It starts false so the loaded image is first drawn at alpha 0.
                    mutableStateOf(false)
                }

                LaunchedEffect(Unit) {
                    // Setting it only after the first composition makes animateFloatAsState run
                    // from 0 to 1 instead of showing the image at full opacity at once. The Unit
                    // key runs this once each time the success content enters.
                    trigger = true
                }

                val alpha by animateFloatAsState(
                    targetValue = if (trigger) 1f else 0f,
                    animationSpec = tween(
                        durationMillis = 150,
                    ),
                )

                val painter = it.painter
                val originalSize = painter.intrinsicSize
                val aspectRatio = when {
                    // A painter with no intrinsic size is treated as square.
                    originalSize == Size.Unspecified -> 1f
                    // A zero height would divide by zero, so it also falls back to 1; otherwise,
                    // e.g. 800x600 gives about 1.33.
                    originalSize.height == 0f -> 1f
                    else -> originalSize.width / originalSize.height
                }

                Image(
                    painter = painter,
                    contentDescription = contentDescription,
                    contentScale = ContentScale.Fit,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .alpha(alpha)
                        .fillMaxWidth()
                        .aspectRatio(aspectRatio)
                        .clip(
                            shape = RoundedCornerShape(
                                AppTheme.color.formControlCornerRadius.dp,
                            ),
                        ),
                )
            },
        )
    }
}

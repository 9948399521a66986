/*
 * Shows a video block inside a rounded box and picks a player from the source. Direct MP4 or HLS
 * links play in an ExoPlayer, and YouTube links play in an embedded YouTube player view. Sources
 * that resolve to an embed open in a WebView, and any other link becomes a button that opens it in
 * another app. Each native player is created inside remember and released in a DisposableEffect
 * when it leaves composition or its key changes. The YouTube view is also a lifecycle observer,
 * and it is handed back through onReady so the dispose step can unregister it and release it.
 */
package engagement.ui.content

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.css.LocalNudgeTheme
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import engagement.types.ButtonBlock
import engagement.types.ButtonMeta
import engagement.types.ButtonType
import engagement.R
import engagement.types.VideoBlock
import platform.support.getYoutubeVideoId
import platform.support.isHlsUrl
import platform.support.isMp4Url
import platform.support.resolveEmbedUrl
import platform.support.upgradeToHttps
import java.util.Locale

@Composable
fun VideoBlockView(
    block: VideoBlock,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val isFullscreen by remember { mutableStateOf(false) }
    // Only ExoPlayer and the external link use this upgraded URL. The YouTube id and the embed
    // lookup read the raw src.
    val videoUrl = block.meta.src.upgradeToHttps()
    // Files and streams are played natively; everything else goes through YouTube, an embed or a link.
    val playableVideo = videoUrl.isMp4Url() || videoUrl.isHlsUrl()
    val youTubeVideoId = block.meta.src.getYoutubeVideoId()
    // Keyed on videoUrl, so a new source builds a new player. The old player is released by the
    // DisposableEffect below, which is keyed on the player instance.
    val exoPlayer = remember(videoUrl) {
        if (playableVideo) {
            ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(videoUrl))
                // The video loops and does not start on its own; playback starts only from the
                // PlayerView.
                repeatMode = Player.REPEAT_MODE_ALL
                playWhenReady = false
                // Passing true makes ExoPlayer manage audio focus for this movie-type content.
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .setUsage(C.USAGE_MEDIA)
                        .build(),
                    true
                )
                // prepare starts buffering at once, before the PlayerView is attached.
                prepare()
            }
        } else null
    }

    // For sources that are not playable files the key is null, so onDispose does nothing.
    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer?.release()
        }
    }

    // The box is 200dp tall with 6dp corners unless isFullscreen is set; then it fills the
    // available height with square corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(if (isFullscreen) Modifier.fillMaxHeight() else Modifier.height(200.dp))
            .clip(RoundedCornerShape(if (isFullscreen) 0.dp else 6.dp))
            .background(LocalNudgeTheme.current.backgroundSecondaryColor),
        contentAlignment = Alignment.Center
    ) {
        // The branches are checked in order: a playable file goes to ExoPlayer even if it also has
        // a YouTube id, and the embed lookup runs only when neither of the first two matched.
        when {
            exoPlayer != null -> {
                AndroidView(
                    factory = { PlayerView(context).apply { player = exoPlayer } },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            youTubeVideoId != null -> {
                // Holds the created view so cleanup can reach it. It stays null until the
                // AndroidView factory runs.
                val playerView = remember { mutableStateOf<YouTubePlayerView?>(null) }
                // When the id changes or this branch leaves composition, the view is removed as a
                // lifecycle observer before it is released, so the lifecycle no longer holds on to
                // it.
                DisposableEffect(youTubeVideoId) {
                    onDispose {
                        playerView.value?.let { lifecycleOwner.lifecycle.removeObserver(it) }
                        playerView.value?.release()
                    }
                }
                AndroidView(
                    factory = {
                        createYouTubePlayerView(
                            context = context,
                            lifecycleOwner = lifecycleOwner,
                            videoId = youTubeVideoId,
                            onReady = { playerView.value = it }
                        )
                    },
                    modifier = Modifier.fillMaxWidth().fillMaxHeight()
                )

            }

            else -> {
                val embedUrl = block.meta.src.resolveEmbedUrl()
                // When resolveEmbedUrl returns null, the upgraded videoUrl is offered as an
                // external link instead.
                if (embedUrl != null) {
                    EmbedWebView(
                        url = embedUrl
                    )
                } else {
                    ExternalVideoLink(
                        url = videoUrl
                    )
                }
            }
        }

    }
}


@Composable
private fun EmbedWebView(
    url: String

) {
    // A URL with no host renders nothing. Otherwise the host is passed to WebViewFactory together
    // with the full URL.
    val host = url.toUri().host ?: return

    AndroidView(
        // Navigation stays inside the embed's own site.
        factory = { webContext -> WebViewFactory(host, url).createWebView(webContext) },
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    )
}

@Composable
private fun ExternalVideoLink(
    url: String
) {
    val context = LocalContext.current
    val uri = url.toUri()
    val host = uri.host ?: return
    // URLs that are not https, or that have an empty host, render nothing at all, not even the
    // button.
    if (uri.scheme != "https" || host.isEmpty()) {
        return

    }
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
    ) {
        // The button opens the URI with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets startActivity
        // work from a context that is not an Activity.
        ButtonBlockView(
            ButtonBlock(
                meta = ButtonMeta(
                    label = "Tap to watch video",
                    buttonType = ButtonType.TERTIARY
                )
            ),
            onAction = {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        )
    }
}

private fun createYouTubePlayerView(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    videoId: String,
    onReady: (YouTubePlayerView) -> Unit
): YouTubePlayerView {
    // The view is inflated with a null parent, so its layout params are set by hand below to fill
    // the AndroidView host.
    val youTubePlayerView = LayoutInflater.from(context)
        .inflate(R.layout.player_view, null) as YouTubePlayerView

    youTubePlayerView.layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    // The view is reported before initialization, so the caller can clean it up even if the player
    // never becomes ready.
    onReady(youTubePlayerView)

    // VideoBlockView removes this observer in its dispose step before it releases the view.
    lifecycleOwner.lifecycle.addObserver(youTubePlayerView)

    val playerOptions = IFramePlayerOptions.Builder()
        .controls(1)
        .origin("https://www.youtube-nocookie.com")
        .build()

    // When the player is ready, cueVideo loads the video at 0 seconds without playing it, which
    // matches the no-autoplay setting of the ExoPlayer path.
    val listener = object : AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            youTubePlayer.cueVideo(videoId, 0f)
        }
    }

    // The true argument asks the library to handle network connectivity events itself. The
    // listener above is what receives the ready callback.
    youTubePlayerView.initialize(
        listener,
        true,
        playerOptions
    )

    return youTubePlayerView
}

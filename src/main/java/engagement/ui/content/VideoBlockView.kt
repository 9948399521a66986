package engagement.ui.content

import android.content.Context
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
import engagement.types.ButtonType2
import engagement.types.VideoBlock
import java.util.Locale

@Composable
fun VideoBlockView(
    block: VideoBlock,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val isFullscreen by remember { mutableStateOf(false) }
    val videoUrl = resolveVideoUrl(block.meta.url)
    // Files and streams are played natively; everything else goes through YouTube, an embed or a link.
    val playableVideo = isDirectVideoUrl(videoUrl) || isStreamingUrl(videoUrl)
    val youTubeVideoId = getYoutubeVideoId(block.meta.url)
    val exoPlayer = remember(videoUrl) {
        if (playableVideo) {
            ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(videoUrl))
                repeatMode = Player.REPEAT_MODE_ALL
                playWhenReady = false
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .setUsage(C.USAGE_MEDIA)
                        .build(),
                    true
                )
                prepare()
            }
        } else null
    }

    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer?.release()
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(if (isFullscreen) Modifier.fillMaxHeight() else Modifier.height(200.dp))
            .clip(RoundedCornerShape(if (isFullscreen) 0.dp else 6.dp))
            .background(FormTheme.current.backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        when {
            exoPlayer != null -> {
                AndroidView(
                    factory = { PlayerView(context).apply { player = exoPlayer } },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            youTubeVideoId != null -> {
                val playerView = remember { mutableStateOf<YouTubePlayerView?>(null) }
                DisposableEffect(youTubeVideoId) {
                    onDispose {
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
                val embedUrl = getEmbedUrl(block.meta.url)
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
    val host = url.toUri().host ?: return

    AndroidView(
        factory = { webContext ->
            WebView(webContext).apply {
                settings.javaScriptEnabled = true
                // Navigation stays inside the embed's own site.
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                        !isSameSite(request.url.host, host)
                }
                loadUrl(url)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    )
}

@Composable
private fun ExternalVideoLink(
    url: String
) {
    val uri = url.toUri()
    val host = uri.host ?: return
    if (uri.scheme != "https" || host.isEmpty()) {
        return

    }
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
    ) {
        ButtonBlockView(
            ButtonBlock(
                meta = ButtonMeta(
                    label = "Tap to watch video",
                    buttonType = ButtonType2.TERTIARY
                )
            ),
            onAction = {
                uri.open()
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
    val youTubePlayerView = LayoutInflater.from(context)
        .inflate(R.layout.player_view, null) as YouTubePlayerView

    youTubePlayerView.layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    onReady(youTubePlayerView)

    lifecycleOwner.lifecycle.addObserver(youTubePlayerView)

    val playerOptions = IFramePlayerOptions.Builder()
        .controls(1)
        .origin("https://www.youtube-nocookie.com")
        .build()

    val listener = object : AbstractYouTubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            youTubePlayer.cueVideo(videoId, 0f)
        }
    }

    youTubePlayerView.initialize(
        listener,
        true,
        playerOptions,
        videoId
    )

    return youTubePlayerView
}

// Two hosts count as the same site when their last two labels match.
private fun isSameSite(host: String?, other: String): Boolean =
    host != null && domainSuffix(host) == domainSuffix(other)

private fun domainSuffix(host: String): List<String> =
    host.lowercase(Locale.ROOT).split('.').takeLast(2)

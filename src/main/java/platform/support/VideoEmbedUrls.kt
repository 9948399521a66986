/*
 * Maps share links from known video hosts to embeddable URLs; each recognizer returns null unless
 * both the host and the path shape match. resolveEmbedUrl chains the recognizers and keeps the
 * first non-null result, while the YouTube helper only extracts an id. hasSchemeAndHost gates
 * every helper, so strings that Uri.parse cannot split into a scheme and a host are rejected. Some
 * helpers pass the string through upgradeToHttps before reading path segments.
 */
package platform.support

import android.net.Uri

/*
 * Helpers for mapping well-known video host URLs to embeddable iframe URLs and for classifying
 * direct media (HLS/MP4) URLs.
 */

private val youtubeHosts = setOf("youtube.com", "www.youtube.com", "m.youtube.com", "youtu.be")
/**
 * Entries are compared against the lowercased host, so they must stay lowercase.
 */
private val vimeoHosts = setOf("vimeo.com", "www.vimeo.com", "player.vimeo.com")
private val loomHosts = setOf("loom.com", "www.loom.com")
private val vidyardHosts =
    setOf(
        "share.vidyard.com",
        "play.vidyard.com",
        "video.vidyard.com",
    )

/**
 * The first matching recognizer wins, and a string that none accept yields null.
 */
fun String.resolveEmbedUrl(): String? =
    getVimeoEmbedUrl() ?: getLoomEmbedUrl() ?: getVidyardEmbedUrl() ?: getWistiaEmbedUrl()

fun String.getYoutubeVideoId(): String? {
    if (!isYoutubeHost()) return null
    val uri = Uri.parse(upgradeToHttps())
    // youtu.be carries the id as its first path segment, as in youtu.be/abc giving "abc"; the
    // other hosts use the v query parameter.
    if (uri.host == "youtu.be") return uri.pathSegments.firstOrNull()
    return uri.getQueryParameter("v")
}

fun String.getVimeoEmbedUrl(): String? = getVimeoVideoId()?.let { "https://player.vimeo.com/video/$it?fullscreen=1&playsinline=1" }

fun String.getVimeoVideoId(): String? {
    if (!isVimeoHost()) return null
    // For example, vimeo.com/video/12345 yields "12345". The last remaining segment must be
    // numeric, so non-video pages return null.
    return Uri.parse(upgradeToHttps()).pathSegments
        ?.filterNot { it == "video" || it == "videos" }
        ?.lastOrNull()
        ?.takeIf { it.toIntOrNull() != null }
}

fun String.getLoomEmbedUrl(): String? {
    if (!isLoomHost()) return null
    val segments = Uri.parse(upgradeToHttps()).pathSegments ?: return null
    // Only share and embed paths are accepted; share/abc maps to embed/abc.
    if (segments.firstOrNull() !in setOf("share", "embed")) return null
    val id = segments.getOrNull(1)?.takeIf { it.isNotEmpty() } ?: return null
    return "https://www.loom.com/embed/$id"
}

fun String.getVidyardEmbedUrl(): String? {
    if (!hasSchemeAndHost()) return null
    val uri = Uri.parse(this)
    // Vidyard and Wistia read the original string and take the last path segment as the id.
    if (uri.host?.lowercase() !in vidyardHosts) return null
    val id = uri.lastPathSegment?.takeIf { it.isNotEmpty() } ?: return null
    return "https://play.vidyard.com/$id"
}

fun String.getWistiaEmbedUrl(): String? {
    if (!hasSchemeAndHost()) return null
    val uri = Uri.parse(this)
    val host = uri.host?.lowercase() ?: return null
    // Suffix matching with a leading dot accepts subdomains such as x.wistia.com but rejects
    // notwistia.com.
    val matches = listOf("wistia.com", "wistia.net").any { domain -> host == domain || host.endsWith(".$domain") }
    if (!matches) return null
    val id = uri.lastPathSegment?.takeIf { it.isNotEmpty() } ?: return null
    return "https://fast.wistia.net/embed/iframe/$id"
}

/**
 * The extension check ignores case, so ".M3U8" also matches.
 */
fun String.isHlsUrl(): Boolean = hasSchemeAndHost() && Uri.parse(this).path.orEmpty().substringAfterLast(".").lowercase() == "m3u8"

fun String.isMp4Url(): Boolean = hasSchemeAndHost() && Uri.parse(this).path.orEmpty().substringAfterLast(".").lowercase() == "mp4"

fun String.upgradeToHttps(): String {
    if (!hasSchemeAndHost()) return this
    val uri = Uri.parse(this)
    // Only the http scheme is rewritten; any other scheme returns the string unchanged.
    return if (uri.scheme == "http") uri.buildUpon().scheme("https").build().toString() else this
}

fun String.hasSchemeAndHost(): Boolean {
    val uri = Uri.parse(this)
    return uri.scheme != null && uri.host != null
}

private fun String.isYoutubeHost(): Boolean {
    if (!hasSchemeAndHost()) return false
    return Uri.parse(this).host?.lowercase() in youtubeHosts
}

private fun String.isVimeoHost(): Boolean {
    if (!hasSchemeAndHost()) return false
    return Uri.parse(this).host?.lowercase() in vimeoHosts
}

private fun String.isLoomHost(): Boolean {
    if (!hasSchemeAndHost()) return false
    return Uri.parse(this).host?.lowercase() in loomHosts
}

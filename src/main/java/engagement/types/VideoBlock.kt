/*
 * Serializable BaseBlock subtype that uses the serial name "video" and carries a required
 * VideoMeta.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("video")
@Suppress("detekt:all")
data class VideoBlock(
    val meta: VideoMeta,
) : BaseBlock()

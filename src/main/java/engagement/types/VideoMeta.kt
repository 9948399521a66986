/*
 * Serializable pair of type and source strings under a fixed serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.VideoMeta")
data class VideoMeta(
    val type: String,
    val src: String
)

/*
 * Holds an optional image scale under a fully qualified serial name; scale defaults to null.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.ImageStyle")
data class ImageStyle(
    val scale: String? = null,
)

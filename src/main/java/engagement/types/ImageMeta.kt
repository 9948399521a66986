/*
 * Describes an image for serialization, where only the source string is required.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Optional fields left out of the input decode as null.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.ImageMeta")
data class ImageMeta(
    val src: String,
    val filename: String? = null,
    val size: String? = null,
    val style: ImageStyle? = null,
    val action: Navigation? = null,
)

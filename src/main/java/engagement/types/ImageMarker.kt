/*
 * Marker variant serialized as "image" that takes a source, positioning and optional width;
 * elementIsMarker defaults to false.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("image")
data class ImageMarker(
    val source: String,
    override val positioning: MarkerPositioning,
    val width: Int? = null,
    override val elementIsMarker: Boolean = false
) : Marker()

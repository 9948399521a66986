/*
 * Block variant serialized under the name "image", carrying only its ImageMeta.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("image")
data class ImageBlock(
    val meta: ImageMeta
) : BaseBlock()

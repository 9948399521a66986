/*
 * A BaseBlock variant carrying MarkdownMeta, registered under the serial name markdown.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("markdown")
data class MarkdownBlock(
    val meta: MarkdownMeta
): BaseBlock()

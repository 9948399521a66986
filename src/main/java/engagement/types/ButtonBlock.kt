/*
 * A button BaseBlock, with serial name "button", whose only data is its ButtonMeta.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("button")
data class ButtonBlock(
    val meta: ButtonMeta,
) : BaseBlock()

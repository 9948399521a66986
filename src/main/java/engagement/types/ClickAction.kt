/*
 * Navigation variant holding one string, serialized under the name click.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("click")
data class ClickAction(
    val value: String,
) : Navigation()

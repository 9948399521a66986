/*
 * Serializable Navigation subtype under serial name "no_action", holding only a defaulted field.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("no_action")
data class NoAction(
    val dummy: String = "no_action"
) : Navigation()

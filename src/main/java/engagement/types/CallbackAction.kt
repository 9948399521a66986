/*
 * Navigation subtype tagged callback, carrying one required string value.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("callback")
data class CallbackAction(
    val value: String,
) : Navigation()

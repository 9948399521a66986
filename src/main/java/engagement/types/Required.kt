/*
 * Serializable pair: value must be present when decoded, while message defaults to null.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.Required")
data class Required(
    val value: Boolean,
    val message: String? = null
)

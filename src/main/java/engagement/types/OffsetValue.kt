/*
 * Holds x and y offsets as strings; both fields are required when decoding.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.OffsetValue")
data class OffsetValue(
    val x: String,
    val y: String
)

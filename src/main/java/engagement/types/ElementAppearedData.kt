/*
 * Serializable payload with a single required selector string, so decoding fails when selector is
 * missing.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.ElementAppearedData")
@Suppress("detekt:all")
data class ElementAppearedData(
    val selector: String,
)

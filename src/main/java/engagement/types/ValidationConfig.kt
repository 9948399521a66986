/*
 * Serializable validation settings whose single field, required, decodes as null when it is
 * omitted.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.ValidationConfig")
@Suppress("detekt:all")
data class ValidationConfig(
    val required: Required? = null,
)

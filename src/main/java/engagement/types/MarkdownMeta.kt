/*
 * Serializable holder for one string value, written under a fully qualified serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.MarkdownMeta")
data class MarkdownMeta(
    val value: String
)

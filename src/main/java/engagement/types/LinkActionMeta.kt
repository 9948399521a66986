/*
 * Holds a link action's command string, which has no default and must appear in JSON.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.LinkActionMeta")
data class LinkActionMeta(
    val command: String
)

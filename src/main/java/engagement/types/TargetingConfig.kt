/*
 * Serializable rule pairing a URL with a MatchType; isExclude defaults to false if omitted.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.TargetingConfig")
data class TargetingConfig(
    val url: String,
    val matchType: MatchType,
    val isExclude: Boolean = false
)

/*
 * Match strategies whose JSON forms are their camelCase serial names, so "endsWith" decodes to
 * ENDS_WITH and "startsWith" decodes to STARTS_WITH.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.MatchType")
enum class MatchType {
    @SerialName("contains")
    CONTAINS,

    @SerialName("endsWith")
    ENDS_WITH,

    @SerialName("exact")
    EXACT,

    @SerialName("pattern")
    PATTERN,

    @SerialName("regex")
    REGEX,

    @SerialName("simple")
    SIMPLE,

    @SerialName("startsWith")
    STARTS_WITH
}

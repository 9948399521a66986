/*
 * A serializable pair of a unit string and an integer amount, with neither checked.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.amplitude.android.engagement.types.AfterTimeData")
public data class AfterTimeData(
    public val unit: String,
    public val value: Int,
)

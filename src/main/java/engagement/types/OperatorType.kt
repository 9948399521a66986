/*
 * Enum of four comparison operators, each serialized by its lowercase serial name rather than the
 * constant name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.OperatorType")
enum class OperatorType {
    @SerialName("eq")
    EQ,

    @SerialName("neq")
    NEQ,

    @SerialName("gt")
    GT,

    @SerialName("lt")
    LT,
}

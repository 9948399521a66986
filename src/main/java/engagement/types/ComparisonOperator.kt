/*
 * Lists the operators a filter condition can use; each constant serializes by its lowercase wire
 * name (eq ... does_not_contain).
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Comparison operators for filtering conditions.
 */
@Serializable
enum class ComparisonOperator {
    @SerialName("eq") EQ, // equals
    @SerialName("neq") NEQ, // not equals
    @SerialName("gt") GT, // greater than
    @SerialName("lt") LT, // less than
    @SerialName("gte") GTE, // greater than or equal
    @SerialName("lte") LTE, // less than or equal
    @SerialName("contains") CONTAINS,
    @SerialName("does_not_contain") DOES_NOT_CONTAIN,
}

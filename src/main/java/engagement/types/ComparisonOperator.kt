/*
 * Lists the operators a filter condition can use; each constant serializes by its plain constant
 * name, as none carries a SerialName.
 */
package engagement.types

import kotlinx.serialization.Serializable

/**
 * Comparison operators for filtering conditions.
 */
@Serializable
enum class ComparisonOperator {
    EQ, // equals
    NEQ, // not equals
    GT, // greater than
    LT, // less than
    GTE, // greater than or equal
    LTE, // less than or equal
    CONTAINS,
    DOES_NOT_CONTAIN,
}

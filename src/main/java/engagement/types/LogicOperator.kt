/*
 * Serializable two-value operator, AND or OR, encoded by its constant name.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
public enum class LogicOperator {
    AND,
    OR
}

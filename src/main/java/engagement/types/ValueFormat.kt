/*
 * Three serializable format choices, encoded and decoded by their constant names.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
enum class ValueFormat { VERBOSE, NUMERIC, DOTS }

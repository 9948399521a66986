/*
 * Three serializable sizing modes, auto, fixed or full, encoded by constant name.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
enum class SizeMode { AUTO, FIXED, FULL }

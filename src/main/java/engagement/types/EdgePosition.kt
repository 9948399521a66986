/*
 * Serializable choice of top or bottom edge, written in JSON by constant name.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
enum class EdgePosition { TOP, BOTTOM }

/*
 * Two corner placements, bottom right and bottom left, serialized by constant name.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
enum class Alignment { BOTTOM_RIGHT, BOTTOM_LEFT }

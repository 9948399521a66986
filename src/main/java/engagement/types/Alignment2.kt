/*
 * Three alignment positions, serialized by their constant names START, CENTER and END.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
enum class Alignment2 {
    START, CENTER, END
}

/*
 * Placement choices whose encoding is handed entirely to CardPositionSerializer.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable(with = CardPositionSerializer::class)
enum class Placement {
    BEFORE,
    AFTER,
    REPLACE,
}

/*
 * Link targets, serialized under the lowercase names router, secondary and blank.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LinkTarget {
    @SerialName("router")
    ROUTER,

    @SerialName("secondary")
    SECONDARY,

    @SerialName("blank")
    BLANK
}

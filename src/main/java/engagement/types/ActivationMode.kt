/*
 * Three activation modes, serialized as "trigger", "debug" and "active".
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActivationMode {
    @SerialName("trigger")
    TRIGGER,

    @SerialName("debug")
    DEBUG,

    @SerialName("active")
    ACTIVE
}

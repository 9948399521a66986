/*
 * Three activation modes, serialized by their plain constant names.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
enum class ActivationMode {
    TRIGGER,

    DEBUG,

    ACTIVE
}

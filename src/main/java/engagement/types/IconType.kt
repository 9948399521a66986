/*
 * Serializable set of icon kinds that a nudge can reference.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
public enum class IconType {
    HELP_CIRCLE,
    HELP_SQUARE,
    INFO_CIRCLE,
    BOOK_CLOSED,
    LIGHT_BULB,
    LIGHTNING,
}

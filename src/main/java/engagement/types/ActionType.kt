/*
 * Trigger and action kinds, each carrying a snake_case serialName string property. Encoding and
 * decoding go through TriggerTypeSerializer instead of the default enum serializer.
 */
package engagement.types

import kotlinx.serialization.Serializable

/**
 * Action types, serialized by their serial name.
 */
@Serializable(with = TriggerTypeSerializer::class)
enum class ActionType(val serialName: String) {
    ANALYTICS_EVENT("analytics_event"),
    ELEMENT_APPEARED("element_appeared"),
    ELEMENT_CLICKED("element_clicked"),
    AFTER_TIME("after_time"),
    DIRECT("direct"),
    IMMEDIATELY("immediately"),
    ACTIVE("active"),

    SMART_DELAY("smart_delay"),
    RAGE_CLICK("rage_click"),
    USER_CONFUSION("user_confusion"),
    EXIT_INTENT("exit_intent"),

    NONE("none"),
    UNKNOWN("unknown")
}

/*
 * Wraps each kind of trigger config in a case of a sealed class, so callers can match on the kind
 * and read its condition.
 */
package engagement.types

import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through TriggerConfigSerializer, not a generated serializer.
 */
@Serializable(with = TriggerConfigSerializer::class)
sealed class Trigger2 {
    data class AfterTime(val config: AfterTimeTriggerConfig) : Trigger2() {
        val condition get() = config.data
    }

    data class ElementAppeared(val config: ElementAppearedTriggerConfig) : Trigger2() {
        val condition get() = config.data
    }

    data class ElementClicked(val config: ElementClickedTriggerConfig) : Trigger2() {
        val condition get() = config.data
    }

    data class Event(val config: EventTriggerConfig) : Trigger2() {
        val condition get() = config.data
    }

    /**
     * Unlike the other cases, the condition here is the config's type rather than its data.
     */
    data class Simple(val config: SimpleTriggerConfig) : Trigger2() {
        val condition get() = config.type
    }
}

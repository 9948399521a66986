/*
 * Supplies the generated CooldownUnit serializer on each invocation, the same one the interaction
 * provider returns.
 */
package engagement.types

import kotlinx.serialization.KSerializer

/**
 * Provides the enum serializer for CooldownUnit.
 */
internal object SnoozeIntervalSerializerProvider : () -> KSerializer<CooldownUnit> {
    override fun invoke(): KSerializer<CooldownUnit> = CooldownUnit.serializer()
}

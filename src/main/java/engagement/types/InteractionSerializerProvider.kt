/*
 * Supplies the generated CooldownUnit serializer whenever this no-argument function object is
 * invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

/**
 * Provides serializer for CooldownUnit enum.
 */
internal object InteractionSerializerProvider : () -> KSerializer<CooldownUnit> {
    override fun invoke(): KSerializer<CooldownUnit> = CooldownUnit.serializer()
}

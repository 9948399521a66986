/*
 * Supplies the generated IconType serializer on each invocation, the same one
 * IconSerializerProvider returns.
 */
package engagement.types

import kotlinx.serialization.KSerializer

/**
 * Provides serializer for IconType enum.
 */
internal object IconTypeSerializerProvider : () -> KSerializer<IconType> {
    override fun invoke(): KSerializer<IconType> = IconType.serializer()
}

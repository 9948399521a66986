/*
 * Supplies the generated IconType serializer whenever this no-argument function object is invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

/**
 * Provides serializer for IconType enum.
 */
internal object IconSerializerProvider : () -> KSerializer<IconType> {
    override fun invoke(): KSerializer<IconType> = IconType.serializer()
}

package engagement.types

import kotlinx.serialization.KSerializer

/**
 * Returns the generated serializer for Alignment2 when this object is invoked as a zero-argument
 * function.
 */
object ThirdSerializerProvider : () -> KSerializer<Alignment2> {
    override fun invoke() = Alignment2.serializer()
}

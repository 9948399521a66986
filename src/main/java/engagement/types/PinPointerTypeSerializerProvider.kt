/*
 * Supplies PinPointerType's generated serializer, untyped, through a no-argument function object.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal data object PinPointerTypeSerializerProvider : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    PinPointerType.serializer()
}

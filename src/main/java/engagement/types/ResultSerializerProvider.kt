/*
 * Supplies Result's generated serializer, untyped, through a no-argument function object.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal data object ResultSerializerProvider : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    Result.serializer()
}

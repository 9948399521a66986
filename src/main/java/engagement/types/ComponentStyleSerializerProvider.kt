/*
 * Supplies ComponentStyle's generated serializer, untyped, through a no-argument function object.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal data object ComponentStyleSerializerProvider : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    ComponentStyle.serializer()
}

/*
 * Supplies ValueFormat's generated serializer, untyped, through a no-argument function object.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal data object ValueFormatSerializerProvider : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    ValueFormat.serializer()
}

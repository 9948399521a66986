/*
 * Supplies Alignment's generated serializer, untyped, through a no-argument function object.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal data object AlignmentSerializerProvider : () -> KSerializer<*> {
  override fun invoke(): KSerializer<*> =
    Alignment.serializer()
}

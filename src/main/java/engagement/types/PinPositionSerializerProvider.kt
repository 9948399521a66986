/*
 * Supplies PinPosition's generated serializer as a function object by delegating invoke to a
 * lambda.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object PinPositionSerializerProvider :
  () -> KSerializer<PinPosition> by { PinPosition.serializer() }

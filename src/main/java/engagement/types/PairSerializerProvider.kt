/*
 * Supplies a serializer for pairs of strings, encoded with first and second fields.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.serializer

internal object PairSerializerProvider : () -> KSerializer<Pair<String, String>> by {
  /**
   * Each invoke runs this lambda again and so builds a new serializer.
   */
  PairSerializer(String.serializer(), String.serializer())
}

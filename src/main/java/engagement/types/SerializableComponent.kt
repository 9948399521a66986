/*
 * Memberless sealed base for components serialized through kotlinx polymorphic handling.
 */
package engagement.types

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
@Polymorphic
internal sealed class SerializableComponent

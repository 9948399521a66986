/*
 * Serializable wrapper that holds a single PinPointerType under a fully qualified serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.PinPointer")
data class PinPointer(
  val type: PinPointerType,
)

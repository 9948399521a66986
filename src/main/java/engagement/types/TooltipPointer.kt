/*
 * Wraps one TooltipPointerType in a serializable class with a fixed serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("com.amplitude.android.engagement.types.TooltipPointer") data class TooltipPointer(
    val type: TooltipPointerType
)

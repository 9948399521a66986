/*
 * Pairs a tooltip position with an offset; decoding fails when either required field is absent.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.MarkerPositioning")
data class MarkerPositioning(
    val position: TooltipPosition,
    val offset: OffsetValue,
)

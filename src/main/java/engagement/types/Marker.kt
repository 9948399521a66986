/*
 * Sealed serializable base whose subclasses each supply a positioning and whether the element
 * itself is the marker, which the no-argument match check returns.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.Marker")
sealed class Marker {
    open fun matches(): kotlin.Boolean = elementIsMarker
    abstract val positioning: MarkerPositioning
    abstract val elementIsMarker: kotlin.Boolean
}

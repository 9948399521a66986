/*
 * Sealed serializable base whose subclasses each supply a positioning condition and a no-argument
 * match check.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.Marker")
sealed class Marker {
    abstract fun matches(): kotlin.Boolean
    abstract val condition: MarkerPositioning
}

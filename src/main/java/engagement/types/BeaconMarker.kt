/*
 * A Marker subtype whose serial name, "beacon", identifies it among Marker subtypes.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * elementIsMarker decodes as false when absent.
 */
@Serializable
@SerialName("beacon")
data class BeaconMarker(
    override val positioning: MarkerPositioning,
    override val elementIsMarker: Boolean = false,
) : Marker()

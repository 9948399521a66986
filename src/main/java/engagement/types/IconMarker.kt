/*
 * Describes a marker drawn as an icon, registered under the serial name "icon", with an optional
 * width that decodes as null when absent. Whether it matches depends only on elementIsMarker, and
 * its condition is its positioning.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Marker shown as an icon.
 *
 * @property icon The icon type to render
 * @property positioning The positioning context for the icon
 * @property width Optional width of the icon
 * @property elementIsMarker Whether the element itself serves as the marker
 */
@Serializable
@SerialName("icon")
data class IconMarker(
    val icon: IconType,
    override val positioning: MarkerPositioning,
    val width: Int? = null,
    override val elementIsMarker: Boolean = false,
) : Marker() {
    /**
     * Returns elementIsMarker as is, so icon, width and positioning never affect the result.
     */
    override fun matches(): Boolean = elementIsMarker

    /**
     * Hands back the stored positioning unchanged.
     */
    fun getCondition(): MarkerPositioning = positioning
}

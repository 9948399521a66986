/*
 * Holds the selector of a clicked element, serialized under its fully qualified serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.ElementClickedData")
public data class ElementClickedData(
    private val selector: String,
) {
    public fun getSelector(): String = selector
}

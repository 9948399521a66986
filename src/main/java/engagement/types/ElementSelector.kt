/*
 * Serializable description of a UI element by selector, visible text, tag and attribute map; no
 * field has a default, so all are required.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.ElementSelector")
data class ElementSelector(
    val selector: String,
    val text: String,
    val tag: String,
    val attributes: Map<String, String>
)

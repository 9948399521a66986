/*
 * Labels of the TCF layer's service cards (from the translations).
 */
package labelset

import kotlinx.serialization.Serializable

@Serializable
class LabelSet(val thirdCountry: String = "")

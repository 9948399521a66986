/*
 * A goal effect carrying one string value, serialized under the name element_clicked.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("element_clicked")
data class ElementClickedGoal(
  val value: String,
) : Goal()

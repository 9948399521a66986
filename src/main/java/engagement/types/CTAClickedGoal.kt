/*
 * Serializable Goal subtype that the class discriminator value cta_clicked selects; it carries no
 * real data of its own.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("cta_clicked")
data class CTAClickedGoal(
    val dummy: String = "cta_clicked" // Dummy parameter because kotlin data class requires at least 1 parameter
) : Goal()

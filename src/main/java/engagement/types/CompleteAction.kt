/*
 * Navigation subtype tagged "complete" in polymorphic form; its only field defaults to "complete".
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("complete")
data class CompleteAction(
    val dummy: String = "complete",
) : Navigation()

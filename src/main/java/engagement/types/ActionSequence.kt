/*
 * Navigation variant "action_sequence" that pairs a nested Navigation, so sequences can nest, with
 * its effects.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("action_sequence")
data class ActionSequence(
    val navigation: Navigation,
    val effects: List<Navigation>
) : Navigation()

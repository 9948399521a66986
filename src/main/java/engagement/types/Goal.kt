/*
 * Sealed serializable base for a step's goal: what counts as the user reaching it (a button
 * clicked, an element clicked, an event tracked, a page visited), with an explicit fully qualified
 * serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.Goal")
sealed class Goal

/*
 * Sealed serializable root for navigation variants such as ActionSequence, which are serialized
 * polymorphically.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
sealed class Navigation {
}

/*
 * Effect carrying a page value, identified by the serial name "page_visited".
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("page_visited")
data class PageVisitedGoal(val value: String) : Goal()

/*
 * One entry of the script's getAllGuidesAndSurveys answer: the nudge's id, its name and its
 * lifecycle state (the current step). EngagementSdk turns each into a GuideOrSurvey for the debug
 * overlay's nudge list.
 */
package engagement

import engagement.types.LifeCycleState
import kotlinx.serialization.Serializable

@Serializable
internal class GuideOrSurveyEntry(
    val id: Int,
    val name: String,
    val state: LifeCycleState? = null,
)

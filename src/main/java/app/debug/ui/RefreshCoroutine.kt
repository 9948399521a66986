/*
 * Replaces the whole shared step list with the result of getAllGuidesAndSurveys. If that call
 * throws, the list is left unchanged.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState
import engagement.EngagementSdk
import engagement.types.GuideOrSurvey

class RefreshCoroutine(private val viewModel: EngagementSdk, private val state: MutableState<List<GuideOrSurvey>>) {
    suspend fun run() {
        state.value = viewModel.getAllGuidesAndSurveys()
    }
}

/*
 * Reports the provider's guideId through onSelected at once. It then launches a coroutine in the
 * given scope that waits 300 ms before calling callback.
 */
package app.debug.ui

import engagement.types.GuideOrSurvey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SelectAndLaunchAction(
    private val onSelected: (String) -> Unit,
    private val provider: GuideOrSurvey,
    private val scope: CoroutineScope,
    private val callback: () -> Unit
) {
    
    fun selectAndLaunch() {
        onSelected(provider.guideId)
        // If the scope is cancelled during the delay, callback never runs, although onSelected has
        // already fired.
        scope.launch {
            delay(300)
            callback()
        }
    }
}

/*
 * Handles selecting a step by index. It always records the index in selectedId. Only when the
 * index differs from the simulated nudge's variantId does it stop the debug session, start a
 * preview for that index, and then call onChanged.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import engagement.EngagementSdk
import engagement.types.SimulationContext

internal class StepSelectedLambda(
    private val controller: EngagementSdk,
    private val onChanged: (() -> Unit)?,
    private val selectedId: MutableState<Int?>,
    private val selectedFlow: State<SimulationContext?>,
) : (Int) -> Unit {

    override fun invoke(idx: Int) {
        selectedId.value = idx
        val currentVariantId = selectedFlow.value?.simulatedNudge?.variantId
        // Selecting the variant already being simulated does not restart the preview.
        if (idx != currentVariantId) {
            controller.stopDebugSession()
            controller.previewNudge(idx)
            onChanged?.invoke()
        }
    }
}

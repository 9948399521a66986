/*
 * Composable action area that offers manual trigger buttons only while a nudge is waiting, shown
 * as INFO status. One button appears when any trigger is an event trigger and calls onTrigger.
 * Another appears when any trigger is Simple with condition NONE and calls onManualTrigger. Both
 * buttons can show together, and each passes the flow to its callback. A null flow or null
 * triggerConfig shows neither button, and a null callback makes its button do nothing.
 */
package app.debug.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import engagement.types.DebugStatus
import engagement.types.Nudge
import engagement.types.NudgeTrigger
import engagement.types.Trigger2

internal class TriggerViewLambda(
    private val status: DebugStatus,
    private val flow: Nudge?,
    private val onTrigger: ((Nudge?) -> Unit)?,
    private val onManualTrigger: ((Nudge?) -> Unit)?,
) {

    @Composable
    fun renderTrigger() = action()

    val action: @Composable () -> Unit = {
        if (status == DebugStatus.INFO) {
            val triggerConfig = flow?.triggerConfig ?: emptyList()
            if (triggerConfig.any { it is Trigger2.Event }) {
                ActionButton(
                    action = { onTrigger?.invoke(flow) },
                    icon = Icons.Default.PlayArrow,
                    text = "Manually trigger event",
                )
            }
        }

        if (status == DebugStatus.INFO) {
            val triggerConfig = flow?.triggerConfig ?: emptyList()
            // This matches the trigger that describeTrigger labels as having no proactive trigger.
            // A flow with both an event trigger and a NONE trigger gets both buttons.
            if (triggerConfig.any { it is Trigger2.Simple && it.condition == NudgeTrigger.NONE }) {
                ActionButton(
                    action = { onManualTrigger?.invoke(flow) },
                    icon = Icons.Default.PlayArrow,
                    text = "Manually trigger",
                )
            }
        }
    }
}

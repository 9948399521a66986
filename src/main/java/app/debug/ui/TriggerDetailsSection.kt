/*
 * Renders a left-aligned column describing one trigger for the debug panel: an optional status
 * message, the trigger name, event properties, screen include and exclude rules, temporarily-hide
 * rules and the pin target selector. Each optional row appears only when its data is present in
 * the Nudge or SimulationContext. Rows after the name are each preceded by a 12dp spacer.
 * Condition labels are looked up in TriggerDisplayHelper.conditionLabels by the match type's enum
 * name, and the raw name is shown when no label exists.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import engagement.types.Nudge
import engagement.types.PinFormFactor
import engagement.types.SimulationContext
import engagement.types.DebugStatus

class TriggerDetailsSection(
    private val status: DebugStatus,
    private val triggerState: SimulationContext?,
    private val triggerConfig: Nudge?,
    private val triggerName: String,
    private val onEdit: (Nudge?) -> Unit,
    private val onDelete: (Nudge?) -> Unit
) {

    @Composable
    fun renderTriggerDetails() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole status block is skipped on SUCCESS; otherwise statusMessage may still
            // return null, and then nothing is drawn for it.
            if (status != DebugStatus.SUCCESS) {
                val statusMessage = TriggerDisplayHelper.statusMessage(
                    status = status,
                    triggerState = triggerState,
                    trigger = triggerConfig
                )

                if (statusMessage != null) {
                    // A null first element is shown as an empty string, while the second is passed
                    // unchanged; the trailing lambda renders the trigger's actions inside the
                    // message view.
                    StatusMessageView(status, statusMessage.first ?: "", statusMessage.second) {
                        TriggerViewLambda(status, triggerConfig, onEdit, onDelete).renderTrigger()
                    }
                    // This 8dp gap exists only when a status message was drawn, so the name row
                    // sits flush at the top otherwise.
                    Spacer(Modifier.height(8.dp))
                }
            }
            
            // Trigger
            LabeledValueRow(
                label = "Trigger",
                value = triggerName
            )

            // Event Properties
            val conditions = TriggerDisplayHelper.describeEventConditions(flow = triggerConfig)
            if (conditions != null) {
                Spacer(Modifier.height(12.dp))
                LabeledValueRow(
                    label = "Event Properties",
                    value = conditions
                )
            }

            // Screen conditions
            val pageConditions = triggerConfig?.pageTargeting
            
            // A null pageTargeting produces no screen rows at all, whereas a present but empty
            // configs list means the trigger applies everywhere.
            if (pageConditions != null) {
                if (pageConditions.configs.isEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    LabeledValueRow(
                        label = "Screen Conditions",
                        value = "On all screens"
                    )
                } else {
                    // All include rows are drawn before any exclude rows, whatever their order in
                    // configs. With label L and url "/home", a row reads L "/home", with the url
                    // quoted.
                    val includes = pageConditions.configs.filter { it.isExclude == false }
                    val excludes = pageConditions.configs.filter { it.isExclude == true }
                    
                    if (includes.isNotEmpty()) {
                        for (config in includes) {
                            Spacer(Modifier.height(12.dp))
                            val label = TriggerDisplayHelper.conditionLabels[config.matchType.name] ?: config.matchType.name
                            LabeledValueRow(
                                label = "Include where",
                                value = "$label \"${config.url}\""
                            )
                        }
                    }

                    if (excludes.isNotEmpty()) {
                        for (config in excludes) {
                            Spacer(Modifier.height(12.dp))
                            val label = TriggerDisplayHelper.conditionLabels[config.matchType.name] ?: config.matchType.name
                            LabeledValueRow(
                                label = "Exclude where",
                                value = "$label \"${config.url}\""
                            )
                        }
                    }
                }
            }
            
            // Temporarily Hide Conditions
            val suppressConditions = triggerConfig?.temporarilyHideTargeting
            // Each config becomes its own row, so three configs give three "Temporarily hide if"
            // rows; here the url is not quoted.
            if (suppressConditions != null && suppressConditions.configs.isNotEmpty()) {
                for (config in suppressConditions.configs) {
                    Spacer(Modifier.height(12.dp))
                    // ∌ marks an exclusion and ∋ an inclusion, placed before the match label.
                    val operator = if (config.isExclude) "∌" else "∋"
                    val label = TriggerDisplayHelper.conditionLabels[config.matchType.name] ?: config.matchType.name
                    LabeledValueRow(
                        label = "Temporarily hide if",
                        value = "$operator $label ${config.url}"
                    )
                }
            }

            // Pin target element
            var pinSelector = ""
            // The equality with true handles a null triggerState, and inside the block
            // triggerState is smart-cast to non-null.
            if (triggerState?.isAnchorableStep == true) {
                val stepIdx = triggerState.currentStepIndex
                // The selector comes from the step at the current index. It is empty when steps
                // are missing, the index is out of range, the form factor is not a PinFormFactor,
                // or no selector is set; the row is still shown then.
                pinSelector = (triggerConfig?.steps?.getOrNull(stepIdx)?.formFactor as? PinFormFactor)
                    ?.anchorSelector?.selector ?: ""
                
                Spacer(Modifier.height(12.dp))
                LabeledValueRow(
                    label = "Pin target element",
                    value = pinSelector
                )
            }
        }
    }
}

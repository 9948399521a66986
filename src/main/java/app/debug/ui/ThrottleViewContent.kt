/*
 * Renders the throttle section of a debug view from values captured at construction: an optional
 * status message, the throttle limit for the nudge's type, and an "Ignore limits" row with an info
 * button and a switch. The showWarning state is shared: the row and the info button each pass it
 * to their click lambda, and whenever it is true a tooltip with a downward arrow is drawn above
 * the row. The switch only shows overrideActive and hands changes to a lambda built from sdk, so
 * it moves only when the caller passes a new value.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import engagement.EngagementSdk
import engagement.types.DebugStatus
import engagement.types.Nudge
import engagement.types.SimulationContext
import app.theme.css.DebugTheme

/**
 * Content of [ThrottleView]: status message, throttle limit and the ignore-limits switch.
 */
internal class ThrottleViewContent(
    private val status: DebugStatus,
    private val nudge: Nudge?,
    private val simulationContext: SimulationContext?,
    private val showWarning: MutableState<Boolean>,
    private val overrideActive: Boolean,
    private val sdk: EngagementSdk
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth()) {
            // No message is shown on SUCCESS; for other statuses the helper may still return null,
            // and then neither the message nor its spacer appears.
            if (status != DebugStatus.SUCCESS) {
                val message = ThrottleStatusHelper.toMessage(status)
                if (message != null) {
                    StatusMessageView(status = status, message = message)
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            // Only a type named SURVEY selects surveyThrottle; any other name, a null nudge or a
            // null type selects guideThrottle, and a null simulationContext gives a null limit.
            val limit = when (nudge?.type?.name) {
                "SURVEY" -> simulationContext?.surveyThrottleLimit
                else -> simulationContext?.guideThrottleLimit
            }
            val typeName = if (nudge?.type?.name == "SURVEY") {
                "Survey"
            } else {
                "Guide"
            }
            // A null limit, or an enabled flag that isn't true, gives "No limit"; otherwise
            // maxCount 3 and period "day" for a survey give "3 Surveys per day", and missing
            // values fall back to 1 and "unknown".
            val limitText = if (limit?.enabled == true) {
                val max = limit.max ?: 1
                val period = limit.period ?: "unknown"
                "$max $typeName" + "s per $period"
            } else {
                "No limit"
            }

            LabeledValueRow(label = "Throttle", value = limitText)

            Spacer(modifier = Modifier.height(12.dp))
            // Toggle row for ignore limits
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember { ThrottleRowClickLambda(showWarning) }
                    )
            ) {
                // The surrounding Box takes taps with no ripple; remember with no key keeps the
                // first interaction source and click lambda, bound to this showWarning.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 gives the label and info button all the width the switch leaves,
                    // which pushes the switch to the row's end.
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Ignore limits",
                            color = DebugTheme.textPrimary,
                            fontSize = DebugTheme.bodyFontSize
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        IconButton(
                            onClick = remember { InfoButtonClickLambda(showWarning) },
                            modifier = Modifier.size(24.dp),
                            content = ThrottleInfoIconLambda
                        )
                    }
                    // remember(sdk) builds a new change handler only when a different sdk is
                    // passed in.
                    Switch(
                        checked = overrideActive,
                        onCheckedChange = remember(sdk) { IgnoreLimitsChangeLambda(sdk) }
                    )
                }

                // Warning tooltip with a downward arrow, drawn above the row
                if (showWarning.value) {
                    // The negative offset moves the tooltip up when drawn without changing layout,
                    // so it overlaps what sits above instead of pushing the row down.
                    Column(
                        modifier = Modifier
                            .offset(y = (-50).dp)
                            .padding(horizontal = 16.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .background(DebugTheme.tooltipBackground, RoundedCornerShape(DebugTheme.cornerRadius))
                                .padding(12.dp)
                        ) {
                            Text(
                                text = "Throttle limits won't be enforced while testing",
                                color = DebugTheme.tooltipText,
                                fontSize = DebugTheme.tooltipFontSize
                            )
                        }
                        // TrianglePathLambda puts the apex at the bottom centre and the base along
                        // the top, so this 16 by 8 dp arrow points down at the row, shifted 40 dp
                        // right under the bubble.
                        Box(
                            modifier = Modifier
                                .size(16.dp, 8.dp)
                                .offset(x = 40.dp)
                                .background(DebugTheme.tooltipBackground, GenericShape(TrianglePathLambda))
                        )
                    }
                }
            }
        }
    }
}

/*
 * What the Details tab's buttons send to the script side: the Trigger row's "Manually trigger
 * event" (a directed analytics-event trigger) and "Manually trigger" (a forced show), and the
 * Throttle row's "Ignore limits" switch; plus the click and icon lambdas of the Throttle row and
 * the call forms the Trigger and Throttle rows use for their header and content.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import engagement.EngagementSdk
import engagement.types.ActionType
import engagement.types.ActivationMode
import engagement.types.DebugStatus
import engagement.types.Nudge
import engagement.types.SimulationContext
import engagement.types.Trigger
import engagement.types.Trigger2
import engagement.types.TriggerData
import engagement.types.TriggerEventPayload
import engagement.types.TriggerSource

/** Sends the nudge its first event trigger's event, as if the user had tracked it, then closes. */
internal fun triggerAnalyticsEvent(sdk: EngagementSdk, nudge: Nudge, onDismiss: () -> Unit) {
    val event = nudge.triggerConfig?.filterIsInstance<Trigger2.Event>()?.firstOrNull()?.condition?.event
    val trigger = Trigger(ActionType.ANALYTICS_EVENT, TriggerData(event = event))
    sdk.sendDirectedTrigger(nudge, TriggerEventPayload(nudge.variantId, trigger, TriggerSource(ActivationMode.DEBUG)))
    onDismiss()
}

/** Shows the nudge now, whatever its triggers, then closes. */
internal fun forceTriggerNudge(sdk: EngagementSdk, nudge: Nudge, onDismiss: () -> Unit) {
    val trigger = Trigger(ActionType.DIRECT)
    sdk.forceTriggerSingleNudge(nudge, TriggerEventPayload(nudge.variantId, trigger, TriggerSource(ActivationMode.DEBUG)))
    onDismiss()
}

/** "Ignore limits": the script side flips its custom throttle bypass and republishes the simulation. */
internal class IgnoreLimitsChangeLambda(private val sdk: EngagementSdk) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        sdk.toggleBypassCustomThrottles()
    }
}

internal typealias ThrottleRowClickLambda = ToggleVisibilityAction
internal typealias InfoButtonClickLambda = ToggleVisibilityAction

internal val ThrottleInfoIconLambda: @Composable () -> Unit = { ThrottleInfoTextLambda.renderThrottleInfo() }

/** The Trigger row's header, CollapsibleRow under the name TriggerView calls it by. */
@Composable
internal fun collapsibleRow(title: String, state: DebugStatus?, content: @Composable () -> Unit) =
    CollapsibleRow(title, state, content = content)

/** The Throttle row's header, CollapsibleRow under the name ThrottleView calls it by. */
@Composable
internal fun renderCollapsibleRow(title: String, label: DebugStatus?, content: @Composable () -> Unit) =
    CollapsibleRow(title, label, content = content)

/** TriggerView's call form of TriggerDetailsSection: the nudge is the simulated one. */
@Composable
internal fun triggerDetailsSection(
    state: DebugStatus,
    eventsRequest: SimulationContext,
    triggerName: String,
    onEdit: (Nudge?) -> Unit,
    onDelete: (Nudge?) -> Unit,
) = TriggerDetailsSection(state, eventsRequest, eventsRequest.simulatedNudge, triggerName, onEdit, onDelete).renderTriggerDetails()

/**
 * ThrottleView's call form of ThrottleViewContent: the tooltip flag stays ThrottleView's
 * isExpanded, read and written through the state the content's click lambdas remember.
 */
@Composable
internal fun ThrottleViewContent(
    label: DebugStatus,
    nudge: Nudge?,
    simulationContext: SimulationContext?,
    isExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    bypassCustomThrottles: Boolean,
    engagement: EngagementSdk,
) {
    val current = rememberUpdatedState(isExpanded)
    val change = rememberUpdatedState(onExpandedChange)
    val showWarning = remember {
        object : MutableState<Boolean> {
            override var value: Boolean
                get() = current.value
                set(value) = change.value(value)
            override fun component1() = value
            override fun component2(): (Boolean) -> Unit = { value = it }
        }
    }
    ThrottleViewContent(label, nudge, simulationContext, showWarning, bypassCustomThrottles, engagement)()
}

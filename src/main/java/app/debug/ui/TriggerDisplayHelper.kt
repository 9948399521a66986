/*
 * Turns a nudge's trigger configuration and a simulation context into the titles, status and
 * messages a debug panel shows. describeTrigger maps one trigger to a triple of title, optional
 * detail and optional waiting message, and describeTriggers applies it to every trigger of a flow.
 * computeStatus derives a DebugStatus from the context's targeting flags, and describeStatus turns
 * that status back into a message, calling describeTriggers for the INFO case.
 * describeEventConditions decodes event trigger conditions into readable text. No mutable state is
 * held.
 */
package app.debug.ui

import engagement.types.DebugStatus
import engagement.types.EvaluationCondition
import engagement.types.Nudge
import engagement.types.NudgeTrigger
import engagement.types.SimulationContext
import engagement.types.Trigger2
import engagement.types.TriggerConfigSerializer

internal object TriggerDisplayHelper {

    // ── Trigger descriptions ─────────────────────────────────────────────────

    internal fun describeTrigger(triggerConfig: Trigger2): Triple<String, String?, String?> {
        // The when has no else branch and is used as a value, so it must cover every Trigger2 case
        // and every NudgeTrigger value. Adding either one fails to compile until a description is
        // added here.
        return when (triggerConfig) {
            is Trigger2.Simple -> when (triggerConfig.condition) {
                // IMMEDIATELY has no waiting message, so describeStatus reports no pending trigger
                // for it.
                NudgeTrigger.IMMEDIATELY  -> Triple("Immediately", null, null)
                NudgeTrigger.SMART_DELAY  -> Triple("Smart delay", null, "Waiting for user activity...")
                NudgeTrigger.RAGE_CLICK   -> Triple("On rage click", null, "Waiting for user rage click...")
                NudgeTrigger.USER_CONFUSION -> Triple("On user confusion", null, "Waiting for user confusion...")
                NudgeTrigger.NONE         -> Triple("None", null, "No proactive trigger specified.")
            }
            is Trigger2.Event -> Triple("On event tracked", triggerConfig.condition.event, "Waiting for event...")
            is Trigger2.ElementAppeared -> Triple(
                "When element is visible",
                triggerConfig.condition.selector,
                "Waiting for element to become visible..."
            )
            is Trigger2.ElementClicked -> Triple(
                "When element is tapped",
                triggerConfig.condition.getSelector(),
                "Waiting for element to be tapped..."
            )
            is Trigger2.AfterTime -> {
                val amount = triggerConfig.condition.value
                val unit = triggerConfig.condition.unit
                // Any unit other than "minute" is shortened to "sec". With amount 2 and unit
                // "minute", the detail is "2 min" and the message is "Triggering after 2 minutes
                // on screen".
                val config = if (unit == "minute") "min" else "sec"
                // The plural "s" is added only when amount is over 1, so 0 and 1 stay singular,
                // for example "1 second".
                val status = "$unit${if (amount > 1) "s" else ""}"
                Triple("After time on screen", "$amount $config", "Triggering after $amount $status on screen")
            }
        }
    }

    internal fun describeTriggers(flow: Nudge?): List<Triple<String, String?, String?>> {
        // A null flow or a null triggerConfig falls back to a single Immediately entry. An empty
        // list is mapped to an empty result.
        return flow?.triggerConfig?.map(::describeTrigger) ?: listOf(Triple("Immediately", null, null))
    }

    // ── Status ────────────────────────────────────────────────────────────────

    internal fun computeStatus(state: SimulationContext?): DebugStatus {
        // A missing context is reported as ERROR, and describeStatus shows nothing for ERROR.
        if (state == null) return DebugStatus.ERROR
        val passesPage = state.passesPageTargeting
        val passesPinned = state.passesPinnedElement
        val temporarilyHidden = state.shouldTemporarilyHide

        // Page targeting and the pinned element must both pass, and the nudge must not be
        // temporarily hidden. Only then does the trigger match choose between INFO (still waiting)
        // and SUCCESS. For example, if all pass but the trigger has not matched, the result is
        // INFO.
        return if (passesPage && passesPinned && !temporarilyHidden) {
            if (!state.passesTriggerMatch) DebugStatus.INFO else DebugStatus.SUCCESS
        } else {
            DebugStatus.WARNING
        }
    }

    // Status message and whether it reports a pending trigger; null when there is nothing to show.
    internal fun describeStatus(status: DebugStatus, state: SimulationContext?, flow: Nudge?): Pair<String?, Boolean>? {
        when (status) {
            DebugStatus.SUCCESS -> Unit
            // The checks run in the same order as computeStatus's conditions, so the first failing
            // one is reported. If the context is null or nothing failed, control falls through to
            // null.
            DebugStatus.WARNING -> {
                if (state != null && !state.passesPageTargeting) {
                    return "Screen targeting failed" to false
                }
                if (state != null && !state.passesPinnedElement) {
                    return "Pin target element not visible on this screen" to false
                }
                if (state != null && state.shouldTemporarilyHide) {
                    return "Temporarily hidden" to false
                }
            }
            DebugStatus.INFO -> {
                val triggers = describeTriggers(flow)
                // With several triggers, one generic message is shown and flagged as pending.
                if (triggers.size > 1) {
                    return "Waiting for any configured trigger..." to true
                }
                // With a single trigger, its own waiting message is used. The pending flag is true
                // only when that message exists, so Immediately yields (null, false).
                return triggers.first().third to (triggers.first().third != null)
            }
            DebugStatus.ERROR -> return null
            DebugStatus.PENDING -> return null
        }
        // SUCCESS, and a WARNING with no failing flag, end here.
        return null
    }

    // TriggerDetailsSection's call form of describeStatus.
    internal fun statusMessage(status: DebugStatus, triggerState: SimulationContext?, trigger: Nudge?): Pair<String?, Boolean>? =
        describeStatus(status, triggerState, trigger)

    // ── Event condition description ──────────────────────────────────────────

    internal val conditionLabels = mapOf(
        "CONTAINS"    to "Screen contains",
        "ENDS_WITH"   to "Screen ends with",
        "EXACT"       to "Screen matches exactly",
        "PATTERN"     to "Screen matches pattern",
        "REGEX"       to "Screen matches regex",
        "SIMPLE"      to "Screen matches",
        "STARTS_WITH" to "Screen starts with",
    )

    internal fun describeEventConditions(flow: Nudge?): String? {
        // The conditions of all event triggers are gathered as groups and flattened below into
        // single JSON elements. A null flow or null triggerConfig returns null at once.
        val conditions = flow?.triggerConfig
            ?.filterIsInstance<Trigger2.Event>()
            ?.flatMap { it.config.conditions }
            ?: return null

        if (conditions.isEmpty()) return null

        // An element that fails to decode as an EvaluationCondition is dropped by runCatching
        // instead of failing the whole description.
        val parts = conditions.flatMap { it }.mapNotNull { element ->
            runCatching {
                TriggerConfigSerializer.json.decodeFromJsonElement(EvaluationCondition.serializer(), element)
            }.getOrNull()?.let { condition ->
                val prefix = condition.selector.take(3)
                // Only selectors that begin with context, data, properties are described. Each is
                // written as the last selector segment, the operator and the comma-joined values.
                // For example, selector ending in plan with values pro and team gives "plan
                // <operator> pro, team".
                if (prefix != listOf("context", "data", "properties")) return@let null
                "${condition.selector.lastOrNull().orEmpty()} ${condition.op} ${condition.values.joinToString(", ")}"
            }
        }

        // The parts are joined with " and ". When nothing could be described, the result is null
        // rather than an empty string.
        return parts.takeIf { it.isNotEmpty() }?.joinToString(" and ")
    }
}

/*
 * Renders the "Limits" debug section for a nudge. A status comes from the simulation and the
 * loading flag, and the nudge's first cooldown limit becomes a readable label and message.
 * limitMessage chooses the warning text, if any, for a status.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import engagement.types.DebugStatus
import engagement.types.Nudge
import engagement.types.SimulationContext

@Composable
fun LimitView(nudge: Nudge?, simulationContext: SimulationContext?, isLoading: Boolean, restartAction: () -> Unit) {
    val status = TripleBlock.resolveStatus(simulationContext, isLoading)
    val info = buildLimitInfo(nudge)

    CollapsibleRow("Limits", status) {
        LimitViewContent.renderContent(status, info, simulationContext, nudge, restartAction)
    }
}

internal fun limitMessage(status: DebugStatus, info: ReadableCooldown, simulation: SimulationContext?): String? =
    warningMessage(status, info, simulation)

private fun warningMessage(status: DebugStatus, info: ReadableCooldown, simulation: SimulationContext?): String? {
    return when (status) {
        DebugStatus.SUCCESS -> null
        DebugStatus.PENDING -> null
        DebugStatus.WARNING -> when {
            // The checks run in order. With a null simulation both comparisons to false fail, so a
            // WARNING falls back to the limit's own message.
            simulation?.passesSnoozedConditions == false -> "User has snoozed this"
            simulation?.passesCooldown == false -> "User has already interacted with this"
            info.message != null -> info.message
            else -> null
        }
        DebugStatus.ERROR,
        DebugStatus.INFO -> null
    }
}

private fun buildLimitInfo(nudge: Nudge?): ReadableCooldown {
    val limit = nudge
        ?.lifecycleConfig
        ?.cooldownLimits
        ?.firstOrNull()
    // A missing nudge, config, limit list or max gives "No limit" with a null message, so a
    // WARNING then shows no text.
    val maxCount = limit?.max ?: return ReadableCooldown("No limit", null)

    // A maxCount of 2 gives "Show a max of 2 times per …" and a maxCount of 1 gives "time".
    val unit = if (maxCount > 1) "times" else "time"
    val period =
        if (limit.periodCount != null && limit.periodCount?.let { it > 1 } == true ) {
            "${limit.periodCount} ${limit.period}s"
        } else {
            limit.period ?: "unknown period"
        }

    return ReadableCooldown(
        limit = "Show a max of $maxCount $unit per $period",
        message = "User has exceeded limit",
    )
}

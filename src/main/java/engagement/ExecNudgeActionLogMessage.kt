/*
 * Lazily formats a debug line for running a nudge action, with its variant id and navigation; a
 * null meta prints as "null".
 */
package engagement

import types.ButtonMeta
import engagement.types.Navigation

private class ExecNudgeActionLogMessage(
    private val variantId: Int,
    private val action: Navigation,
    private val meta: ButtonMeta?,
) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#execNudgeAction(variantId=$variantId, action=$action, meta=$meta)"
}

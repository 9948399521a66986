/*
 * Turns a string callback into a link-tap report. Each url goes to callback.handleLinkTap with the
 * owner's nudge id and step index, which are read at tap time, not when the object is built.
 */
package ui.formfactors.layout

import engagement.EngagementSdk

internal class LayoutUrlClickLambda(
    private val callback: EngagementSdk?,
    private val owner: NudgeLayoutComponents
) : (String) -> Unit {
    fun onUrlClick(url: String) {
        callback?.handleLinkTap(
            nudge = owner.getNudge().getId(),
            payloadId = owner.getStepIndex(),
            url = url
        )
    }

    override fun invoke(url: String) {
        onUrlClick(url)
    }
}

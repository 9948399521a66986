/*
 * Reports each clicked url through callback.handleLinkTap with the owner's current nudge id and
 * step index. Nothing happens when callback is null.
 */
package ui.formfactors.layout

import engagement.EngagementSdk

internal class LayoutLinkClickLambda(
    private val callback: EngagementSdk?,
    private val owner: NudgeLayoutComponents
) : (String) -> Unit {
    fun onLinkClick(url: String) {
        callback?.handleLinkTap(owner.getNudge().getId(), owner.getStepIndex(), url);
    }

    override fun invoke(url: String) {
        onLinkClick(url)
    }

}

/*
 * Turns a LinkAction into a no-argument handler. It first reports the tap, passing the action's
 * label in the url slot, and then runs the default action handling.
 */
package ui.formfactors.layout

import engagement.EngagementSdk
import engagement.types.LinkAction

internal class LayoutViewActionLambda(
    private val callback: EngagementSdk,
    private val owner: NudgeLayoutComponents,
    private val item: LinkAction
) : () -> Unit {
    fun onAction() {
        callback.handleLinkTap(owner.getNudge().getId(), owner.getStepIndex(), item.getLabel())
        callback.executeLinkActionDefault(item)
    }

    override fun invoke() {
        onAction()
    }

}

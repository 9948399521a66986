/*
 * One step of a nudge is rendered by choosing a composable from that step's form factor, inside
 * the survey response scope for the same nudge and index. Card steps go through the card embed
 * layout using the shared layout template, banners and tooltips receive no index, and tooltips
 * receive no close callback.
 */
package nudge.ui

import androidx.compose.runtime.Composable
import app.banner.BannerView
import app.banner.ModalView
import app.banner.PopoverView
import app.banner.TooltipView
import app.banner.pinView
import app.galdabex.GaldaBexLayout
import engagement.types.BannerFormFactor
import engagement.types.CardFormFactor
import engagement.types.ModalFormFactor
import engagement.types.Nudge
import engagement.types.PinFormFactor
import engagement.types.PopoverFormFactor
import engagement.types.TooltipFormFactor
import ui.formfactors.layout.NudgeLayoutComponents
import ui.formfactors.layout.NudgeLayoutTemplate
import ui.survey.SurveyResponseState

@Composable
internal fun NudgeView(nudge: Nudge, index: Int = 0, onClose: () -> Unit) {
    // An index past the last step yields null, so nothing is drawn inside the survey wrapper.
    val step = nudge.steps.getOrNull(index)
    SurveyResponseState(nudge, index) {
        if (step != null) {
            when (step.formFactor) {
                is ModalFormFactor -> ModalView(nudge, step, index, onClose)
                is PopoverFormFactor -> PopoverView(nudge, step, index, onClose)
                is BannerFormFactor -> BannerView(nudge, step, onClose)
                is PinFormFactor -> pinView(nudge, step, index, onClose = onClose)
                is TooltipFormFactor -> TooltipView(nudge, step)
                is CardFormFactor ->
                    GaldaBexLayout(step.formFactor) {
                        NudgeLayoutTemplate(step, NudgeLayoutComponents(nudge, step, onClose = onClose))
                    }
            }
        }
    }
}

/*
 * Replays a CarouselStepLayout call for one page with the captured step and layout components.
 * invoke passes its composer on to recomposePage, which sets the lowest bit of the captured
 * changed value and runs it through updateChangedFlags; the `$changed` argument it receives is not
 * used.
 */
package nudge.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import engagement.types.NudgeStep
import ui.formfactors.layout.NudgeLayoutComponents

// Carousel page recomposer
internal class CarouselPageRecomposer(
    private val page: NudgeStep,
    private val content: NudgeLayoutComponents,
    private val changed: Int,
) : Function2<Composer?, Int, Unit> {
    @Composable
    fun recomposePage(
        composer: Composer?,
        `$changed`: Int,
    ) {
        CarouselStepLayout(
            page = page,
            content = content,
            composer = composer,
            changed = updateChangedFlags(changed or 0b0001),
        )
    }

    @Composable
    override fun invoke(
        composer: Composer?,
        `$changed`: Int,
    ) {
        recomposePage(composer, `$changed`)
    }
}

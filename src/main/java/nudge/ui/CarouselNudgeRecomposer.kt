/*
 * Replays a CarouselNudgeView call with the arguments it captured and the composer it is given.
 * invoke forwards to recompose, which ignores its own `$changed` argument: it passes the captured
 * changed value, with its lowest bit set, through updateChangedFlags, and hands the captured flags
 * over as the default mask.
 */
package nudge.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import engagement.types.Nudge

// Recomposer for carousel nudge
internal class CarouselNudgeRecomposer(
    private val nudge: Nudge,
    private val pageIndex: Int,
    private val presenter: IntCallbackHolder,
    private val onClose: () -> Unit,
    private val changed: Int,
    private val flags: Int,
) : Function2<Composer?, Int, Unit> {
    @Composable
    fun recompose(
        composer: Composer?,
        `$changed`: Int,
    ) {
        CarouselNudgeView(
            nudge = nudge,
            pageIndex = pageIndex,
            presenter = presenter,
            onClose = onClose,
            composer = composer,
            changed = updateChangedFlags(changed or 0b0001),
            default = flags,
        )
    }

    @Composable
    override fun invoke(
        composer: Composer?,
        `$changed`: Int,
    ) {
        recompose(composer, `$changed`)
    }
}

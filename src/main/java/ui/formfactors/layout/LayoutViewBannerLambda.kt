/*
 * Replays a captured CardLayouts.banner call on invoke. Its argument order, with enabled and
 * visible before owner, differs from the card call.
 */
package ui.formfactors.layout

import androidx.compose.runtime.Composer
import t0.o1_2

// Re-runs the banner when its scope is recomposed.
internal class LayoutViewBannerLambda(
    private val enabled: Boolean,
    private val visible: Boolean,
    private val owner: NudgeLayoutComponents,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // An odd flags value such as 1 stays 1.
        CardLayouts.banner(enabled, visible, owner, composer, o1_2.a(flags or 1))
    }
}

/*
 * The top-level composable for a manager provides its animationCoordinator through markdownLocal
 * and applies the theme from its config. It then shows the nudge either as a carousel starting at
 * the manager's index or as a single step at that index. In both cases, closing dismisses the
 * nudge through the manager's engagement object.
 */
package nudge.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.banner.markdownLocal
import app.theme.css.NudgeTheme

@Composable
internal fun NudgeViewManagerRoot(manager: NudgeViewManager) {
    CompositionLocalProvider(
        markdownLocal provides manager.animationCoordinator,
    ) {
        NudgeTheme(manager.config) {
            if (manager.nudge.isCarousel) {
                CarouselNudgeView(
                    nudge = manager.nudge,
                    initialPage = manager.index,
                    callbackHolder = manager.callbacks,
                ) { manager.engagement.dismissNudge(manager.nudge); }
            } else {
                NudgeView(manager.nudge, manager.index) { manager.engagement.dismissNudge(manager.nudge); }
            }
        }
    }
}

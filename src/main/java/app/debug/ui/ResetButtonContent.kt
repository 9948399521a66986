/*
 * Composable lambda body for the banner's action slot. It draws a DebugButton labelled "Reset User
 * History" that runs the supplied onReset callback when tapped. LimitViewContent wraps it with
 * rememberComposableLambda, using the same key as its traceEventStart.
 */
package app.debug.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Button content that resets the user history.
 */
internal class ResetButtonContent(private val onReset: () -> Unit) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        // Skips when changed has bit 1 set and bit 0 clear and the composer may skip. Any other
        // flag value redraws the button.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1418832998,
                changed,
                -1,
                "com.amplitude.android.engagement.ui.debug.LimitView.<anonymous>.<anonymous>.<anonymous> (LimitView.kt:59)",
            )
        }
        // onReset is passed unchanged, so the button's click runs exactly the callback given to
        // this class.
        DebugButton(onReset, j0.c_2.a(i0.a_2.a), "Reset User History", null, composer, 384, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}

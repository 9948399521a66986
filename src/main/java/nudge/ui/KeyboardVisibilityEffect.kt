/*
 * Disposable effect body that keeps a boolean state in step with whether the on-screen keyboard
 * appears to be shown. It sets the state once at start, then recomputes it on every global layout
 * of the root view until disposal removes the listener. The state turns true when the window
 * reports a nonzero IME bottom inset or when getBottomInset exceeds an 80dp threshold.
 */
package nudge.ui

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

// Keyboard visibility effect
internal class KeyboardVisibilityEffect(
    private val view: View,
    private val visibleState: MutableState<Boolean>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val density = view.resources.displayMetrics.density
        // Threshold converted to pixels; at density 2.75 this is 220px.
        val thresholdPx = (80 * density).toInt()

        // Runs once up front, so the state is correct before any layout pass fires the listener.
        KeyboardVisibilityEffect.Companion.updateImeVisibility(view, visibleState, thresholdPx)

        val listener =
            ViewTreeObserver.OnGlobalLayoutListener {
                KeyboardVisibilityEffect.Companion.refreshImeVisibility(view, visibleState, thresholdPx)
            }

        view.rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)

        // onDispose
        class DisposeListener : DisposableEffectResult {
            override fun dispose() {
                // Removes the same listener instance that was added, which ends updates to
                // visibleState.
                view.rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }

        return DisposeListener()
    }

    companion object {
        private fun updateImeVisibility(
            view: android.view.View,
            visibleState: MutableState<Boolean>,
            thresholdPx: Int,
        ) {
            val insets = ViewCompat.getRootWindowInsets(view)
            // Missing root insets count as 0.
            val imeVisible = insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            val totalInsets = getBottomInset(view)

            // Example: an IME inset of 0 and a bottom inset of 300px against a 220px threshold
            // gives true.
            visibleState.value = imeVisible > 0 || totalInsets > thresholdPx
        }

        private fun refreshImeVisibility(
            view: android.view.View,
            visibleState: MutableState<Boolean>,
            thresholdPx: Int,
        ) {
            KeyboardVisibilityEffect.Companion.updateImeVisibility(view, visibleState, thresholdPx)
        }
    }
}

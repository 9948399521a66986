/*
 * Provides a DisposableEffect body that ties a lifecycle observer to two shared boolean states, so
 * a resume moves the set flag from one state to the other.
 */
package app.debug.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// On resume, a pending hasOtherPages flag is cleared and isDebugShowing is set instead.
internal class DebugLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val hasOtherPages: MutableState<Boolean>,
    private val isDebugShowing: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && hasOtherPages.value) {
                isDebugShowing.value = true
                hasOtherPages.value = false
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        // The result receives the same observer instance that was registered, together with its
        // owner.
        return LifecycleObserverResult(lifecycleOwner = lifecycleOwner, observer = observer)
    }
}

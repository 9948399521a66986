/*
 * Effect body for DisposableEffect. Each time the effect starts, it returns a
 * DebugViewStateDisposer bound to the captured presenter.
 */
package app.debug.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Creates the dispose handle for the debug view state.
 */
internal class ListenerDisposableEffect(private val presenter: DebugViewState) :
    (DisposableEffectScope) -> DisposableEffectResult {
    fun createDisposable(DisposableEffect: DisposableEffectScope): DisposableEffectResult {
        val presenter = this.presenter
        // The returned result is what Compose disposes when the effect leaves composition or
        // restarts.
        return DebugViewStateDisposer(presenter)
    }

    override fun invoke(DisposableEffect: DisposableEffectScope): DisposableEffectResult {
        return createDisposable(DisposableEffect)
    }
}

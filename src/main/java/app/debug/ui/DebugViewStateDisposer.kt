/*
 * Dispose handle of ListenerDisposableEffect: clears the bug report draft's text fields when the
 * overlay content leaves composition.
 */
package app.debug.ui

import androidx.compose.runtime.DisposableEffectResult

internal class DebugViewStateDisposer(private val presenter: DebugViewState) : DisposableEffectResult {
    override fun dispose() {
        presenter.reset()
    }
}

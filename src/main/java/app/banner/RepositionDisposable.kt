/*
 * Dispose result of the repositioning effects (RepositionEffectFactory, DisposableContentEffect):
 * disposing it runs the unregister handle that NudgeViewManager.registerBlock returned, so the
 * manager's reposition no longer reaches a view that left composition.
 */
package app.banner

import androidx.compose.runtime.DisposableEffectResult

internal class RepositionDisposable(private val unregister: () -> Unit) : DisposableEffectResult {
    override fun dispose() {
        unregister()
    }
}

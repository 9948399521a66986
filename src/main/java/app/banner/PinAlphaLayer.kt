/*
 * Sets the graphics layer's f value to 100f while the shared state reads visible, and to 0f
 * otherwise.
 */
package app.banner

import U0.q1_2
import androidx.compose.runtime.MutableState

private class PinAlphaLayer(private val state: MutableState<Boolean>) {
    fun applyGraphicsLayer(graphicsLayer: q1_2) {
        graphicsLayer.f(if (isVisible(state)) 100f else 0f)
    }
}

/*
 * Pushes getScale(offsetState) into both k and w of the layer and getAlpha(alphaState) into f each
 * time applyLayer runs.
 */
package app.pointer

import U0.q1_2
import t0.h2_2

/**
 * Applies the animated scale and alpha to the graphics layer.
 * The states are read inside the layer block.
 */
class GraphicsLayerLambda(
    private val offsetState: h2_2,
    private val alphaState: h2_2,
) {
    fun applyLayer(graphicsLayer: q1_2) {
        graphicsLayer.k(getScale(offsetState))
        graphicsLayer.w(getScale(offsetState))
        graphicsLayer.f(getAlpha(alphaState))
    }
}

/*
 * Exposes a CanvasDrawer's draw parameters as a Compose DrawContext. Reads and writes of canvas,
 * density, layout direction and size go straight through to the shared state.drawParams, so
 * changes made through this adapter are seen by the drawer and the other way round. The transform
 * is built from this adapter itself.
 */
package norlavo

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class CanvasDrawScopeAdapter(private val state: CanvasDrawer) : DrawContext {
    override var canvas: Canvas
        get() = state.drawParams.canvas
        set(value) {
            state.drawParams.canvas = value
        }
    /**
     * Created once, when the adapter is constructed, and given this adapter rather than the
     * parameters.
     */
    override val transform: DrawTransform = DrawTransformAdapter(this)
    /**
     * Always reports no graphics layer, and any value assigned is thrown away.
     */
    override var graphicsLayer: GraphicsLayer?
        get() = null
        set(value) {
            // Not implemented.
        }

    override var density: Density
        get() = state.drawParams.density
        set(value) {
            state.drawParams.density = value
        }
    override var layoutDirection: LayoutDirection
        get() = state.drawParams.layoutDirection
        set(value) {
            state.drawParams.layoutDirection = value
        }
    override var size: Size
        get() = state.drawParams.size
        set(value) {
            state.drawParams.size = value
        }
}

package norlavo

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.layout.ModifierInfo

/**
 * Groups a modifier's info and hash code with its optional inspectable value and graphics layer
 * scope.
 */
internal data class ModifierData(
    val info: ModifierInfo,
    val hashCode: Int,
    val inspectableValue: InspectableValue?,
    val graphicsLayerScope: GraphicsLayerScope?,
)

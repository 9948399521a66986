package norlavo

import U0.q1_2
import androidx.compose.ui.platform.InspectableValue
import l1.W_2

/**
 * Groups a modifier's info and hash code with its optional inspectable value and graphics layer
 * scope.
 */
internal data class ModifierData(
    val info: W_2,
    val hashCode: Int,
    val inspectableValue: InspectableValue?,
    val graphicsLayerScope: q1_2?,
)

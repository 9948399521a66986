/*
 * Holds a pin position, color and modifier and passes them unchanged to arrowPointer when
 * composed.
 */
package app.pointer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.banner.PinNudgePosition

class PointerViewLambda(
    private val target: PinNudgePosition,
    private val color: Long,
    private val modifier: Modifier,
) {
    @Composable
    fun composePointer() {
        arrowPointer(
            target = target,
            color = color,
            modifier = modifier,
        )
    }
}

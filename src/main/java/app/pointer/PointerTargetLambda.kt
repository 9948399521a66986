/*
 * Captures a pin position, color, modifier and click handler so composeTarget can pass all four
 * unchanged to beaconPointerPositioned inside a composition.
 */
package app.pointer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.banner.PinNudgePosition

class PointerTargetLambda(
    private val target: PinNudgePosition,
    private val color: Long,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) {
    @Composable
    fun composeTarget() {
        beaconPointerPositioned(
            target = target,
            color = color,
            modifier = modifier,
            onClick = onClick,
        )
    }
}

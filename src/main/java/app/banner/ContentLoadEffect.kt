/*
 * Stores every argument for TooltipView.computePositionAsync so that the call can be made later
 * from a coroutine through run(). It adds no logic of its own and forwards the stored values in
 * the same order.
 */
package app.banner

import androidx.compose.runtime.MutableState
import engagement.types.TooltipFormFactor
import nudge.ui.NudgeViewManager

internal class ContentLoadEffect(private val controller: NudgeViewManager, private val message: String, private val config: TooltipFormFactor, private val flag: Boolean, private val minCount: Int, private val maxCount: Int, private val delayMillis: Long, private val startState: MutableState<*>, private val endState: MutableState<*>) { suspend fun run() { TooltipView.computePositionAsync(controller, message, config, flag, minCount, maxCount, delayMillis, startState, endState) } }

/*
 * Serves as the body of a Compose DisposableEffect. When invoked, it registers a block with the
 * view manager that launches computePositionAsync in the given scope, and then returns a
 * disposable built from the registration result.
 */
package app.banner

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import engagement.types.TooltipFormFactor
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nudge.ui.NudgeViewManager

/**
 * invoke itself launches nothing. The coroutine starts only when the manager runs the registered
 * block, and each run launches a new one. The value returned by registerBlock is passed to
 * RepositionDisposable so that it stays tied to this effect's lifetime.
 */
internal class DisposableContentEffect(private val controller: NudgeViewManager, private val scope: CoroutineScope, private val message: String, private val config: TooltipFormFactor, private val flag: Boolean, private val minCount: Int, private val maxCount: Int, private val iconSize: IntSize, private val startState: MutableState<IntOffset?>, private val endState: MutableState<IntSize?>) : (DisposableEffectScope) -> DisposableEffectResult { override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult { val function = controller.registerBlock { scope.launch { computePositionAsync(controller, message, config, flag, minCount, maxCount, iconSize, startState, endState) } }; return RepositionDisposable(function) } }

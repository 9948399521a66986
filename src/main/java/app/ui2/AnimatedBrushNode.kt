/*
 * Drives the animated values behind a progress indicator drawn by subclasses. Each setter acts
 * only when the new value differs, and the two span setters also restart the looping animation,
 * because its speed depends on both spans. Both the loop and the move toward a target run in the
 * node's coroutineScope, so they launch only while the node is attached, and onAttach starts the
 * loop.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import motion.MotionSpecs

/**
 * Base node for animated progress drawing. Holds the colors, strokes and sizes that
 * subclasses draw with, animates [animatable] towards a target value and, while
 * attached, loops [progress] from 0 to 1.
 */
internal abstract class AnimatedBrushNode(
    initialColor: Color,
    initialSecondColor: Color,
    initialBrush: Stroke?,
    initialSecondBrush: Stroke?,
    initialStrokeWidth: Dp,
    initialProgressSpan: Dp,
    initialTotalSpan: Dp
) : DelegatingNode() {

    var color: Color = initialColor
        private set
    var secondColor: Color = initialSecondColor
        private set
    var strokeWidth: Dp = initialStrokeWidth
        private set
    var brush: Stroke? = initialBrush
        private set
    var secondBrush: Stroke? = initialSecondBrush
        private set
    var progressSpan: Dp = initialProgressSpan
        private set
    /**
     * Kept private and read only to work out the loop duration.
     */
    private var totalSpan: Dp = initialTotalSpan

    /**
     * A Compose float state, so a subclass that reads it while drawing is redrawn whenever the
     * loop writes a new value.
     */
    protected val progress = mutableFloatStateOf(0f)
    protected val drawCache = DrawCache()

    protected abstract fun onColorChanged()
    protected abstract fun invalidateDraw()

    protected var animatable: Animatable<Float, AnimationVector1D>? = null
        private set
    private var indeterminateJob: Job? = null
    private var progressJob: Job? = null

    override fun onAttach() {
        restartInfiniteAnimation()
    }

    override fun onDetach() {
        animatable = null
    }

    /**
     * Color changes go to onColorChanged rather than invalidateDraw, so the subclass decides what
     * to rebuild.
     */
    fun setColor(newColor: Color) {
        if (newColor != color) {
            color = newColor
            onColorChanged()
        }
    }

    fun setSecondColor(newColor: Color) {
        if (newColor != secondColor) {
            secondColor = newColor
            onColorChanged()
        }
    }

    fun setStrokeWidth(newWidth: Dp) {
        if (newWidth != strokeWidth) {
            strokeWidth = newWidth
            invalidateDraw()
        }
    }

    fun setBrush(newBrush: Stroke?) {
        if (newBrush != brush) {
            brush = newBrush
            invalidateDraw()
        }
    }

    fun setSecondBrush(newBrush: Stroke?) {
        if (newBrush != secondBrush) {
            secondBrush = newBrush
            invalidateDraw()
        }
    }

    fun setTotalSpan(newSpan: Dp) {
        if (newSpan != totalSpan) {
            totalSpan = newSpan
            restartInfiniteAnimation()
            invalidateDraw()
        }
    }

    fun setProgressSpan(newSpan: Dp) {
        if (newSpan != progressSpan) {
            progressSpan = newSpan
            restartInfiniteAnimation()
            invalidateDraw()
        }
    }

    // Animates towards the target with separate specs for increasing and decreasing values.
    protected fun animateProgressTo(target: Float) {
        // The first call creates the Animatable already at its target, so the first value shows
        // without any motion.
        val anim = animatable ?: Animatable(target).also { animatable = it }
        if (isAttached) {
            // A call with the target already set returns early, so repeated calls do not restart
            // the motion.
            if (anim.targetValue == target) return
            val lastProgressJob = progressJob
            lastProgressJob?.cancel()

            progressJob =
                coroutineScope.launch {
                    // The spec follows the direction of travel: moving from 0.3 to 0.8 uses
                    // increaseSpec, and moving from 0.8 to 0.3 uses decreaseSpec.
                    anim.animateTo(
                        target,
                        if (anim.value < target) MotionSpecs.increaseSpec() else MotionSpecs.decreaseSpec()
                    )
                }
        }
    }

    // Loops progress from 0 to 1; one loop lasts progressSpan / totalSpan seconds, at least 50 ms.
    protected fun restartInfiniteAnimation() {
        // The running loop is cancelled first, so at most one loop job is kept after this call.
        indeterminateJob?.cancel()
        indeterminateJob = null

        if (!isAttached) return

        // If either span is zero or negative, no loop runs and progress is reset to 0.
        if (totalSpan > 0.dp && progressSpan > 0.dp) {
            // For example, 20 dp over 100 dp gives 0.2 × 1000 = 200 ms per loop, while 2 dp over
            // 100 dp gives 20 ms, which is raised to 50 ms.
            val duration = Math.round((progressSpan / totalSpan) * 1000).coerceAtLeast(50)
            indeterminateJob = coroutineScope.launch {
                // Starting from the current progress rather than 0 keeps the drawn position
                // continuous when a span change restarts the loop.
                val start = progress.floatValue
                val anim = Animatable(start)
                anim.updateBounds(start, start + 1f)
                anim.animateTo(
                    start + 1f,
                    infiniteRepeatable(
                        animation = tween(
                            durationMillis = duration,
                            easing = LinearEasing
                        ),
                        repeatMode = RepeatMode.Restart
                    )
                ) {
                    // The raw value runs from start to start + 1, so modulo 1 wraps it back into 0
                    // to 1: with start 0.7, a value of 1.2 becomes 0.2.
                    progress.floatValue = this.value % 1f
                }
            }
        } else {
            progress.floatValue = 0f
        }
    }
}

/*
 * Produces WindowMetrics, a bounds Rect plus a density, for a Context by branching on the kind of
 * context that ContextUnwrapper.unwrapContext returns. Activities go through forActivity, which
 * takes bounds from the current WindowBoundsProvider. InputMethodService and Application contexts
 * get a rectangle at the origin, sized to the default display. Any other context is rejected with
 * IllegalArgumentException, and density always comes from the supplied densityCompatHelper.
 */
package display

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.view.WindowManager
import bounds.ActivityBounds
import metrics.WindowMetrics

/**
 * Computes the current [WindowMetrics], choosing how to obtain them from the type of the given [Context].
 */
object WindowMetricsProvider : ShadowModifierElement {
    /**
     * Returns [WindowMetrics] for arbitrary [Context].
     *
     * @param context [Activity], [InputMethodService] or [Application] context.
     */
    override fun forContext(context: Context, densityCompatHelper: ColorMath): WindowMetrics {
        val contextOverride = ContextUnwrapper.unwrapContext(context)
        // Activity is checked first, so an unwrapped Activity never reaches the display-size
        // branch.
        if (contextOverride is Activity) {
            return forActivity(contextOverride, densityCompatHelper)
        }
        if (contextOverride is InputMethodService || contextOverride is Application) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = DisplayHelper.getDisplaySize(windowManager.defaultDisplay)
            val density = densityCompatHelper.density(context)
            // The rectangle is anchored at (0, 0), so a display size of 1080 by 2340 gives Rect(0,
            // 0, 1080, 2340).
            return WindowMetrics(Rect(0, 0, size.x, size.y), density)
        }
        // Reached for any context that unwraps to neither an Activity, an InputMethodService nor
        // an Application.
        throw IllegalArgumentException("Must provide a UiContext or Application Context")
    }

    /**
     *  Returns [WindowMetrics] for an [Activity] context.
     *
     * @param activity [Activity] context.
     */
    override fun forActivity(activity: Activity, densityCompatHelper: ColorMath): WindowMetrics {
        // Bounds come from whichever provider getCurrentWindowBoundsProvider returns at call time,
        // wrapped in ActivityBounds.
        val bounds = ActivityBounds(WindowBoundsProvider.getCurrentWindowBoundsProvider().getCurrentWindowBounds(activity))
        return WindowMetrics(bounds, densityCompatHelper.density(activity))
    }
}

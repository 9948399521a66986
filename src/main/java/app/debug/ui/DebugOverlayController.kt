/*
 * Shows and hides a floating debug overlay, a ComposeView placed on the current activity's window
 * decor view. show() and hide() set the visible flag and a global OverlayFlags switch, then do the
 * view work on the UI thread. An activity-resume listener, registered at construction, moves the
 * overlay onto each newly resumed activity while it is visible. The view's position is saved on
 * detach and restored on reattach, and a decor layout listener keeps the overlay inside the window
 * after a resize. The controller also reduces simulation results to one status and a theme color
 * for the overlay's content.
 */
package app.debug.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.theme.css.DebugTheme
import engagement.ActivityMonitor
import engagement.EngagementSdk
import engagement.types.DebugStatus
import engagement.types.SimulationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import platform.support.ViewTreeOwnersSetter

class DebugOverlayController(internal val engagement: EngagementSdk) {

    /**
     * The current overlay view, bound to one activity's context; it is replaced when a different
     * activity takes over.
     */
    internal var composeView: ComposeView? = null
    /**
     * The decor view that currently holds layoutListener, or null when none is registered.
     */
    private var decorGroup: ViewGroup? = null
    internal var visible = false

    /**
     * Last saved overlay coordinates in pixels. Both stay null until a first save, and null
     * selects the default placement in attachToDecor.
     */
    private var savedX: Float? = null
    private var savedY: Float? = null
    internal var pinned = false
    private var repositionJob: Job? = null

    /**
     * Compose state read by the overlay's content; it starts at DebugScreen.None, and a new value
     * causes recomposition.
     */
    val debugState = mutableStateOf<DebugScreen>(DebugScreen.None)
    val dragHelper = DebugViewState()
    internal val hideDelayMs = 5000L
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * On any decor layout change, posts a clamp so it runs after the new sizes apply, keeping the
     * overlay inside the window after rotation or resize. It does nothing if the view or the decor
     * is gone.
     */
    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val cv = composeView ?: return@OnLayoutChangeListener
        val dg = decorGroup ?: return@OnLayoutChangeListener
        cv.post { clampToBounds(cv, dg) }
    }

    private val engagementListener = ActivityResumeListener(this)

    /**
     * Registers for activity resumes for the lifetime of this controller, so the overlay follows
     * activity changes.
     */
    init {
        ActivityMonitor.addListener(engagementListener)
    }


    /**
     * The flags drop at once on the calling thread. Detaching the view, after its position is
     * saved, happens on the UI thread and only when an activity is current.
     */
    fun hide() {
        visible = false; cancelAutoHide(); OverlayFlags.active = false
        ActivityMonitor.currentActivity?.runOnUiThread {
            composeView?.let { saveViewPosition(it); (it.parent as? ViewGroup)?.removeView(it) }
            removeLayoutListener()
        }
    }

    fun show() {
        val activity = ActivityMonitor.currentActivity ?: return
        activity.runOnUiThread {
            OverlayFlags.active = true
            visible = true
            attachToActivity(activity)
            val cv = composeView ?: return@runOnUiThread
            attachToDecor(activity, cv)
            // Auto-hide starts only when deviceInfo exists and debug_pinReposition is true; a null
            // deviceInfo or a false value skips it.
            if (engagement.getDeviceInfo().getBoolean("debug_pinReposition")) {
                startAutoHide()
            }
        }
    }

    internal fun attachToActivity(activity: Activity) {
        val existingView = composeView
        // For the same activity, the existing view is kept along with its composition and
        // position.
        if (existingView != null && existingView.context === activity) return
        // Otherwise the old view's spot is saved for the new view, and its composition is
        // disposed.
        if (existingView != null) {
            saveViewPosition(existingView)
            (existingView.parent as? ViewGroup)?.removeView(existingView)
            existingView.disposeComposition()
        }
        removeLayoutListener()
        // Drag state is reset so a gesture begun on the old view does not carry over to the new
        // one.
        dragHelper.enabled = false
        dragHelper.onSubmit = null
        composeView = createComposeView(activity)
    }

    internal fun saveViewPosition(view: View) {
        savedX = view.x
        savedY = view.y
    }

    internal fun clampToBounds(view: ComposeView, parent: ViewGroup) {
        // Skips clamping until the decor has been measured and its size is no longer zero.
        if (parent.width == 0 || parent.height == 0) return
        // Until the overlay is measured, its size is taken as 66dp; at density 2 that is 132px.
        val dp66 = 66f * view.resources.displayMetrics.density
        val w = if (view.width > 0) view.width.toFloat() else dp66
        val h = if (view.height > 0) view.height.toFloat() else dp66
        // maxOf keeps the range valid when the overlay is wider or taller than the window.
        // Example: a 1080px-wide decor and a 200px-wide view give maxX 880, so an x of 1000
        // becomes 880.
        val maxX = maxOf(0f, parent.width - w)
        val maxY = maxOf(0f, parent.height - h)
        view.x = view.x.coerceIn(0f, maxX)
        view.y = view.y.coerceIn(0f, maxY)
        // The clamped spot is saved so the next reattach restores it rather than an off-screen
        // position.
        saveViewPosition(view)
    }

    internal fun attachToDecor(activity: Activity, cv: ComposeView) {
        val decor = activity.window.decorView as? ViewGroup ?: return
        // The view is added only if it is not already a child of this decor. The decor is first
        // prepared with ViewTreeOwnersSetter, and the view is removed from any other parent, since
        // a view can have only one.
        if (cv.parent !== decor) {
            ViewTreeOwnersSetter(decor, activity).initialize()
            (cv.parent as? ViewGroup)?.removeView(cv)
            decor.addView(cv)
        }
        // The layout listener follows the decor: it is removed from the previous decor before
        // being added here, so at most one decor holds it.
        if (decorGroup !== decor) {
            removeLayoutListener()
            decor.addOnLayoutChangeListener(layoutListener)
            decorGroup = decor
        }
        // Posted so the view and the decor have been laid out and their widths and heights are
        // real.
        cv.post {
            val sx = savedX
            val sy = savedY
            if (sx != null && sy != null) {
                cv.x = sx
                cv.y = sy
            } else {
                // With no saved spot, the overlay is centred horizontally and placed 150px above
                // the bottom: a 1080x1920 decor and a 400x200 view give x 340 and y 1570.
                val menuX = (decor.width - cv.width) / 2f
                cv.x = menuX
                cv.y = decor.height - cv.height - 150f
            }
            // Clamping runs in both cases, so a spot saved on a larger window still lands inside
            // this one.
            clampToBounds(cv, decor)
        }
    }

    private fun createComposeView(activity: Activity): ComposeView {
        return ComposeView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // WRAP_CONTENT lets the overlay size itself to its content, and the high elevation
            // draws it above the decor's other children.
            elevation = 100f
            setContent { OverlayContent(this@DebugOverlayController, this@DebugOverlayController, this@apply) }
        }
    }

    private fun removeLayoutListener() {
        decorGroup?.removeOnLayoutChangeListener(layoutListener)
        decorGroup = null
    }

    internal fun resolveStatus(sim: SimulationContext?, errorMessage: String?): DebugStatus {
        // With no simulation, an error message gives ERROR and no message gives PENDING.
        if (sim == null) return if (errorMessage != null) DebugStatus.ERROR else DebugStatus.PENDING
        val checks = listOf(
            TripleBlock.resolveStatus(sim, engagement.getNudgeViewManagers().containsKey(sim.simulatedNudge.variantId)),
                TriggerDisplayHelper.computeStatus(sim),
                ThrottleStatusHelper.resolveStatus(
                    sim,
                    engagement.getNudgeViewManagers().containsKey(sim.simulatedNudge.variantId),
                    sim.bypassCustomThrottles
                )
        )
        // The checks run in a fixed order (event, trigger, throttle), and the first non-SUCCESS
        // result wins. Order therefore sets precedence: [SUCCESS, WARNING, ERROR] yields WARNING,
        // not ERROR.
        return checks.firstOrNull { it != DebugStatus.SUCCESS } ?: DebugStatus.SUCCESS
    }

    internal fun colorFor(status: DebugStatus): Color = when (status) {
        DebugStatus.SUCCESS -> DebugTheme.success
        DebugStatus.WARNING -> DebugTheme.warning
        // INFO shares the warning color.
        DebugStatus.INFO -> DebugTheme.warning
        DebugStatus.ERROR -> DebugTheme.error
        DebugStatus.PENDING -> DebugTheme.pending
    }

    /**
     * Cancels any running ticker before launching a new one on the main-thread scope, so only one
     * runs at a time; cancelAutoHide stops it and clears the job.
     */
    fun startAutoHide() {
        repositionJob?.cancel()
        repositionJob = scope.launch {
            TickerCoroutine(this@DebugOverlayController).run()
        }
    }
    fun cancelAutoHide() { repositionJob?.cancel(); repositionJob = null }

    // Called by the script side through ShowDebugToolbarHandler / HideDebugToolbarHandler.
    fun showDebugToolbar() = show()
    fun hideDebugToolbar() = hide()
    companion object
}

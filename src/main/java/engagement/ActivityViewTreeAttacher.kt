/*
 * Hooks the activity's decor view so that every global layout pass asks the web bridge to publish
 * a view hierarchy mutation. Each call replaces any earlier hook stored in restoreViewHierarchy,
 * so at most one listener stays installed per engagement.
 */
package engagement

import android.app.Activity
import android.view.ViewTreeObserver
import app.debug.logs.ViewHierarchyLog

internal class ActivityViewTreeAttacher(
    private val activity: Activity?,
    private val engagement: EngagementSdk,
) : () -> Unit {
    override fun invoke() {
        EngagementSdk.logger.debugLazy(RegisterHierarchyLogMessage)
        // When the activity, window or decor view is null, the earlier hook stays in place and
        // nothing else happens.
        activity?.window?.decorView?.viewTreeObserver?.let { viewTreeObserver ->
            EngagementSdk.logger.debugLazy(ReregisterLogMessage)
            // Removing the previous listener first stops each layout pass from publishing twice.
            engagement.restoreViewHierarchy?.invoke()
            engagement.restoreViewHierarchy = null
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                this.publishViewHierarchyMutation()
            }
            viewTreeObserver.addOnGlobalLayoutListener(listener)
            engagement.restoreViewHierarchy = GlobalLayoutRemover(viewTreeObserver, listener)
        }
    }

    private fun publishViewHierarchyMutation() {
        EngagementSdk.logger.debugLazy(GlobalLayoutLogMessage)
        engagement.webBridge.evaluate(
            "globalThis.viewHierarchyMutationActions.publishViewHierarchyMutation()",
        )
        // The debug overlay's logs tab lists every publish.
        ViewHierarchyLog.write("View hierarchy published for ${activity?.javaClass?.simpleName}")
    }
}

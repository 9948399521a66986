/*
 * Keeps one ViewDirtyTracker per ViewTreeObserver, keyed by the observer's hashCode, and answers
 * whether a view was marked dirty in its tracker, clearing that mark as it answers.
 */
package norlavo

import android.view.View

internal class PreDrawListenerRegistry {

    private val observers: MutableMap<Int, ViewDirtyTracker> = mutableMapOf()

    /**
     * A tracker is created and hooked up only the first time a key is seen; later calls only
     * consume the view's entry in dirtyViews.
     */
    fun removeViewListener(view: View): Boolean {
        val registryKey = view.viewTreeObserver.hashCode()
        val tracker = observers.getOrPut(registryKey) {
            ViewDirtyTracker(view).also { newTracker ->
                if (view.isAttachedToWindow) {
                    view.viewTreeObserver.addOnPreDrawListener(newTracker)
                } else {
                    view.addOnAttachStateChangeListener(
                        EngagementLogs(view, newTracker),
                    )
                }
                // When the view is still detached, the pre-draw hook and the map entry are removed
                // again; when it is attached, a ViewDetachListener is given this registry and the
                // key.
                if (!view.isAttachedToWindow) {
                    view.viewTreeObserver.removeOnPreDrawListener(newTracker)
                    observers.remove(registryKey)
                } else {
                    view.addOnAttachStateChangeListener(
                        ViewDetachListener(view, newTracker, this, registryKey),
                    )
                }
                observers[registryKey] = newTracker
            }
        }
        // True only if the view's hashCode was present, so a second call with no new mark returns
        // false.
        return tracker.dirtyViews.remove(view.hashCode())
    }
}

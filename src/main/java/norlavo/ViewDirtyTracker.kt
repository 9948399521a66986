/*
 * Before each draw pass, walks the whole tree under a root view and records the hash codes of
 * views flagged dirty. Each pass replaces the set from the previous one.
 */
package norlavo

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.children
import java.lang.ref.WeakReference

internal class ViewDirtyTracker(rootView: View) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Held weakly so the tracker does not keep the root view alive; once it is collected, every
     * pass leaves the set empty.
     */
    private val rootViewRef = WeakReference(rootView)
    private val dirtyViews = mutableSetOf<Int>()

    override fun onPreDraw(): Boolean {
        dirtyViews.clear()
        rootViewRef.get()?.let { collectDirtyViews(it) }
        // Returning true lets the draw go ahead.
        return true
    }

    private fun collectDirtyViews(view: View) {
        if (view.isDirty) {
            // Only hash codes are stored, so views that share a hash code count as one entry.
            dirtyViews.add(view.hashCode())
        }

        if (view is ViewGroup) {
            view.children.forEach { child -> collectDirtyViews(child) }
        }
    }
}

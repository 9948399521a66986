/*
 * Works as an index-to-node function for one view: each call takes the child at that index and
 * traverses it one depth level further down.
 */
package norlavo

import android.view.View
import android.view.ViewGroup
import com.amplitude.android.norlavo.NorlaVoInternal

internal class ChildViewTraverser(
    private val view: View,
    private val depth: Int,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The view must be a ViewGroup, or this cast throws.
        val child = (view as ViewGroup).getChildAt(index)
        return NorlaVoInternal.traverseViewHierarchy(child, depth + 1)
    }
}

/*
 * Returns a View for a selector: a registry-mapped selector gets a new placeholder View sized and
 * placed at its rect and added to the content view, otherwise the decor view is searched by tag
 * and then depth-first by tag or content description.
 */
package app.pointer

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Walks the View hierarchy to find a view matching [selector].
 *
 * When targeting is enabled ([TargetRegistry.enabled] is true) and the selector
 * is already mapped to absolute bounds, this adds a View placed at that rect to the content view
 * and returns it.  Otherwise falls back to standard View-tree search.
 */
fun Activity.findView(selector: String): View? {
    if (TargetRegistry.enabled) {
        TargetRegistry.lookupRect(selector)?.let { rect ->
            val synthetic = View(this).apply {
                tag = selector
                // Sizes are floored at 1, so a 0×20 rect gives a 1×20 view.
                layoutParams = ViewGroup.LayoutParams(
                    rect.width().coerceAtLeast(1),
                    rect.height().coerceAtLeast(1),
                )
                setX(rect.left.toFloat())
                setY(rect.top.toFloat())
            }
            val child = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            // Each call adds another view; if the content view is missing, the placeholder is
            // returned unattached.
            child?.addView(synthetic)
            return synthetic
        }
    }

    val root = window.decorView
    root.findViewWithTag<View>(selector)?.let { return it }
    return findViewDeep(root, selector)
}

/**
 * Deep search: find a View where tag.equals(identifier) or contentDescription.equals(identifier).
 */
private fun findViewDeep(view: View, identifier: String): View? {
    // Visibility is not checked; the first match in child order wins.
    if (view.tag == identifier || view.contentDescription == identifier) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findViewDeep(view.getChildAt(i), identifier)?.let { return it }
        }
    }
    return null
}

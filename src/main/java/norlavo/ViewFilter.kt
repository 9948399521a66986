/*
 * Accepts a child view unless its exact runtime class name is listed in IgnoredViews.
 */
package norlavo

import android.view.View

internal object ViewFilter : (View) -> Boolean {
    override fun invoke(child: View): Boolean {
        return !IgnoredViews.classNames.contains(child.javaClass.name)
    }
}

/*
 * View extensions of the consent screens: lay a view out again, make it reachable by
 * accessibility services.
 */
package app.ui.extensions

import android.view.View

fun View.relayout() {
    requestLayout()
    invalidate()
}

fun View.makeAccessible() {
    isFocusable = true
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

/*
 * Keeps the selector map, enabled flag and optional matcher that the lookups here consult; while
 * enabled is false, findSelector returns null and matches returns false before the map is read.
 */
package app.pointer

import android.graphics.Rect

object TargetRegistry {

    /**
     * Starts empty, so lookupRect and matches find no entry until it holds selectors.
     */
    private var selectors: Map<String, Any> = emptyMap()

    var refreshCallback: (() -> Unit)? = null

    /**
     * Looks up the bounds mapped to [selector]; no mapping resolves to bounds, so this yields null.
     */
    fun lookupRect(selector: String): Rect? = selectors[selector]?.let {
        null
    }

    /** Looks up the selector at (x, y); yields null, also when targeting is disabled. */
    fun findSelector(x: Int, y: Int): String? {
        if (!enabled) return null
        return null
    }

    /** Whether targeting is active. */
    var enabled: Boolean = false
        private set

    /**
     * Custom predicate for matching identifiers.
     * [matches] delegates to it for registered selectors; when null, [matches] returns false.
     */
    var matcher: ((String) -> Boolean)? = null

    /** Returns true if [selector] is registered and accepted by [matcher]. */
    fun matches(selector: String): Boolean {
        if (!enabled) return false
        if (selectors[selector] == null) return false
        // Both the enabled check and registration must pass before matcher runs.
        return matcher?.invoke(selector) ?: false
    }
}

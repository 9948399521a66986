/*
 * Small helpers that drop empty strings, turn an empty string into null, test for more than one
 * element, and sort items by a string key.
 */
package app.util2

internal fun filterNotEmpty(vararg elements: String): Array<String> {
    return elements.filter { it.isNotEmpty() }.toTypedArray()
}

internal fun String?.nullIfEmpty(): String? {
    // A null receiver makes this check null rather than true, so null falls through and is
    // returned unchanged.
    if (this?.isEmpty() == true) {
        return null
    }
    return this
}

internal fun Collection<*>.hasMultiple(): Boolean {
    return this.size > 1
}

// Sorts by the selected string; case is ignored unless caseSensitive is set.
internal fun <T> Iterable<T>.sortedBy(caseSensitive: Boolean = false, selector: (T) -> String): List<T> =
    if (caseSensitive) {
        sortedWith(compareBy(selector))
    } else{
        // Keys that differ only by case compare equal here, and the stable sort keeps such items
        // in their input order.
        sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, selector))
    }

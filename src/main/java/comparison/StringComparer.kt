/*
 * Orders strings case-insensitively, ties broken by the exact text, so the order doesn't depend on
 * the order they came in.
 */
package comparison

object StringComparer {
    fun compare(a: String, b: String): Int =
        String.CASE_INSENSITIVE_ORDER.compare(a, b).takeIf { it != 0 } ?: a.compareTo(b)
}

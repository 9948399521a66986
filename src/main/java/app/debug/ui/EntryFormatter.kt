/*
 * Formats a map entry as "key: value", matching joinToString's transform type; a null value prints
 * as null.
 */
package app.debug.ui

internal object EntryFormatter : (Map.Entry<String, *>) -> CharSequence {
    override fun invoke(p1: Map.Entry<String, *>): CharSequence = formatEntry(p1)

    private fun formatEntry(e: Map.Entry<String, *>): CharSequence = "${e.key}: ${e.value}"
}

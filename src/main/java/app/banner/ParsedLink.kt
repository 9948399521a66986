/*
 * Pairs a link's label and URL with an end index, and is private to this file.
 */
package app.banner

internal data class ParsedLink(
    val label: String,
    val url: String,
    val endIndex: Int
)

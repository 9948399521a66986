/*
 * Pairs a display limit string with a message that may be null.
 */
package app.debug.ui

internal data class ReadableCooldown(
    val limit: String,
    val message: String?,
)

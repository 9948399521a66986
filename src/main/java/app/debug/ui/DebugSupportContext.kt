/*
 * Immutable snapshot of the values shown in the debug support view, filled by
 * createDebugSupportContext.
 */
package app.debug.ui

data class DebugSupportContext(
    val nudgeTitle: String,
    val variantId: String,
    val projectApiKey: String,
    val stepSummary: String,
    val userId: String,
    val screen: String,
    val userDeviceProperties: Map<String, String>,
)

/*
 * The three tabs of the debug menu, in the order they are shown: Setup, Details and Logs.
 */
package app.debug.ui

internal enum class TextTriple(val label: String) {
    SETUP("Setup"),
    DETAILS("Details"),
    LOGS("Logs"),
}

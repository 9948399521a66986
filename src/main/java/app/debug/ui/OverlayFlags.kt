/*
 * Process-wide switch that is on while the debug overlay is shown; DebugOverlayController sets it
 * in show() and clears it in hide().
 */
package app.debug.ui

object OverlayFlags {
    @Volatile
    var active = false
}

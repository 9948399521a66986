/*
 * The page the debug sheet shows: None is the tabbed main menu, Menu the support page and
 * BugReport the bug report form. DebugOverlayController keeps the current one as Compose state.
 */
package app.debug.ui

enum class DebugScreen { None, Menu, BugReport }

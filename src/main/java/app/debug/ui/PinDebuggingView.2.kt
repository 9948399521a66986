/*
 * Shows a collapsible row titled "Pin Debugging" and passes the toggle state and its callback
 * straight through to the content box, keeping no state of its own.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

/**
 * Debug view section with the pin debugging toggle.
 *
 * @param enabled Current toggle state.
 * @param onToggleChanged Callback when the toggle changes.
 */
@Composable
fun PinDebuggingView(
    enabled: Boolean,
    onToggleChanged: (Boolean) -> Unit,
) {
    renderCollapsibleRow(
        "Pin Debugging",
        null,
    ) {
        // The toggle's value comes only from enabled, so the caller must store what
        // onToggleChanged reports and pass it back.
        renderContentBox(
            enabled,
            onToggleChanged,
        )
    }
}

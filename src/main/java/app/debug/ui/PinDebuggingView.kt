/*
 * Builds the pin debugging row from a label and a switch. The switch's checked state and change
 * callback come straight from the caller, so the row holds no state of its own.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.css.DebugTheme

internal fun PinDebuggingContent(
    pinDebugging: Boolean,
    onPinRepositionToggled: (Boolean) -> Unit
): @Composable () -> Unit = {
    val pinModifier = Modifier.fillMaxWidth()

    Row(
        modifier = pinModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label all the width left over after the spacer and the switch, which
        // keeps the switch at the end of the row.
        Text(
            "Reposition pins every 5 seconds",
            Modifier.weight(1f),
            color = DebugTheme.textColor,
            fontSize = DebugTheme.bodyFontSize
        )
        Spacer(Modifier.width(DebugTheme.itemSpacing))
        Switch(
            pinDebugging,
            onPinRepositionToggled
        )
    }
}

/** Draws the content row built by PinDebuggingContent. */
@Composable
private fun renderContentBox(pinDebugging: Boolean, onPinRepositionToggled: (Boolean) -> Unit) =
    PinDebuggingContent(pinDebugging, onPinRepositionToggled)()

/*
 * Shows a collapsible row titled "Pin Debugging" and passes the toggle state and its callback
 * straight through to the content box, keeping no state of its own.
 */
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

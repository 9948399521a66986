/*
 * Builds the pin debugging row from a label and a switch. The switch's checked state and change
 * callback come straight from the caller, so the row holds no state of its own.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.DebugTheme

internal fun PinDebuggingContent(
    pinDebugging: Boolean,
    onPinRepositionToggled: (Boolean) -> Unit
): @Composable () -> Unit = {
    val pinModifier = Modifier.fillMaxWidth()

    Row(
        modifier = pinModifier,
        horizontalArrangement = I.k_2.a.j(),
        verticalAlignment = M0.c_2.a.i()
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

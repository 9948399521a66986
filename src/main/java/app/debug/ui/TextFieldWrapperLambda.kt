/*
 * Holds a row's label, placeholder, modifier, enabled and readOnly flags, click callback and
 * composable content, and forwards them to showSetupSummaryRow when composed.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class TextFieldWrapperLambda(
    private val label: String,
    private val placeholder: String,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit
) {
    
    @Composable
    fun renderTextField() {
        // label and placeholder are both Strings, so swapping them would compile silently.
        showSetupSummaryRow(label, placeholder, modifier, enabled, readOnly, onClick, content)
    }
}

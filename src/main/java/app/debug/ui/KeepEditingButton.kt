package app.debug.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label of the 'Keep Editing' button.
internal val KeepEditingButton: @Composable RowScope.() -> Unit = {
    Text("Keep Editing")
}

/*
 * Five debug result states, each mapping to a theme colour and an icon. Both getters are
 * composable, so they can only be read during composition.
 */
package engagement.types

import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import ui.icons.Warning
import kotlinx.serialization.Serializable
import app.theme.css.DebugTheme

@Serializable
public enum class DebugStatus {
    /**
     * With no SerialName on the constants, the constant name itself is the serialized form, so
     * renaming one changes stored data.
     */
    SUCCESS,
    WARNING,
    INFO,
    ERROR,
    PENDING;

    /**
     * The colour is taken from DebugTheme.Colors, one per state.
     */
    public val color: Color
        @Composable get() = when (this) {
            SUCCESS -> DebugTheme.Colors.success
            WARNING -> DebugTheme.Colors.warning
            INFO -> DebugTheme.Colors.info
            ERROR -> DebugTheme.Colors.error
            PENDING -> DebugTheme.Colors.pending
        }

    public val icon: ImageVector
        /**
         * Each state builds its icon by passing Icons.Default to a separate icon accessor.
         * The warning one is the project's copy in ui.icons.
         */
        @Composable get() = when (this) {
            SUCCESS -> Icons.Default.CheckCircle
            WARNING -> Icons.Default.Warning
            INFO -> Icons.Default.Info
            ERROR -> Icons.Default.Close
            PENDING -> Icons.Default.Refresh
        }
}

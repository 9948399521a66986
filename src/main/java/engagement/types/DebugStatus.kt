/*
 * Five debug result states, each mapping to a theme colour and an icon. Both getters are
 * composable, so they can only be read during composition.
 */
package engagement.types

import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import ui.icons.c_2
import ui.icons.j_2
import ui.icons.m_2
import ui.icons.n_2
import ui.icons.v_2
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
     * The colour value is taken as a Long from DebugTheme.Colors, one per state.
     */
    public val color: Long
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
         */
        @Composable get() = when (this) {
            SUCCESS -> c_2.a(Icons.Default)
            WARNING -> v_2.a(Icons.Default)
            INFO -> n_2.a(Icons.Default)
            ERROR -> j_2.a(Icons.Default)
            PENDING -> m_2.a(Icons.Default)
        }
}

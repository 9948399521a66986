/*
 * Rebuilds a StarRatingToggleButton call from captured arguments so Compose can run it again with
 * a fresh Composer.
 */
package app.survey.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme

internal class ThemedToggleButtonWrapper(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val style: FormControlTheme,
    private val modifier: Modifier,
    private val size: Float?,
    private val flags: Int,
    private val extraFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Setting the lowest bit marks the replayed call as forced before updateChangedFlags
        // adjusts the flags; extraFlags passes through as stored.
        StarRatingToggleButton(enabled, onClick, style, modifier, size, composer, updateChangedFlags(flags or 1), extraFlags)
    }
}

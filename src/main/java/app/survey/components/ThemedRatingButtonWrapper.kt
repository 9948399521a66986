/*
 * Holds every argument of a ThemedRatingButton call, including its content slot and both flag
 * words, so that button can be recomposed alone.
 */
package app.survey.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme

/**
 * Restarts [ThemedRatingButton] with the captured arguments.
 */
internal class ThemedRatingButtonWrapper(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val style: FormControlTheme,
    private val modifier: Modifier,
    private val width: Float?,
    private val height: Float?,
    private val content: @Composable () -> Unit,
    private val flags: Int,
    private val extraFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first flag word gets its lowest bit set and goes through updateChangedFlags;
        // extraFlags is passed on unchanged.
        ThemedRatingButton(enabled, onClick, style, modifier, width, height, content, composer, updateChangedFlags(flags or 1), extraFlags)
    }
}

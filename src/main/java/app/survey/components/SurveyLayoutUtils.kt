/*
 * Width arithmetic that decides how many form-control cards fit per row and whether a line of
 * controls exceeds the step's usable width. The theme-based methods feed availableWidth and the
 * theme gap into the plain counting functions.
 */
package app.survey.components

import app.theme.css.Theme
import engagement.types.NudgeStep

object SurveyLayoutUtils {

    fun availableWidth(theme: Theme, step: NudgeStep): Float =
        theme.getStepPadding(step) - theme.padding * 2

    /**
     * Adding one gap to available counts whole card-plus-gap slots, since the last card needs no
     * trailing gap: available 300, gap 8, min 100 gives 308/108 = 2, and at least 1 column is
     * returned even when nothing fits.
     */
    fun columnsFitting(cardMinWidth: Float, gap: Float, available: Float): Int =
        ((available + gap) / (cardMinWidth + gap)).toInt().coerceAtLeast(1)

    fun rowsNeeded(count: Int, cardMinWidth: Float, gap: Float, available: Float): Int {
        if (count <= 0) return 0
        val columns = columnsFitting(cardMinWidth, gap, available)
        // This is ceiling division: 5 cards in 2 columns need (5+1)/2 = 3 rows.
        return (count + columns - 1) / columns
    }

    fun needsMultipleRows(count: Int, cardMinWidth: Float, gap: Float, available: Float): Boolean =
        rowsNeeded(count, cardMinWidth, gap, available) > 1

    fun needsMultipleColumns(theme: Theme, count: Int, cardMinWidth: Float, step: NudgeStep): Boolean {
        return needsMultipleRows(count, cardMinWidth, theme.formControlGaps, availableWidth(theme, step))
    }

    fun halveCount(count: Int, textModeEnabled: Boolean): Int =
        if (textModeEnabled) (count + 1) / 2 else count

    fun overflows(count: Int, spacing: Float, gap: Float, available: Float): Boolean =
        count * spacing + (count-1).coerceAtLeast(0) * gap > available

    fun overflowsWithTheme(theme: Theme, count: Int, spacing: Float, step: NudgeStep): Boolean =
        overflows(count, spacing, theme.formControlGaps, availableWidth(theme, step))
}

/*
 * Restart lambda that calls EventListContent again with the same list and sets the lowest changed
 * bit to force it to run.
 */
package app.debug.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ListRecomposer(
    private val items: List<EventStore>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, index: Int) {
        EventListContent(items, composer, updateChangedFlags(changed or 1))
    }
}

/*
 * Restart lambda that calls EmptyEventListContent again and sets the lowest changed bit to force
 * it to run; index is ignored.
 */
package app.debug.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ComposeRetryLambda2(private val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, index: Int) {
        EmptyEventListContent(composer, updateChangedFlags(flags or 1))
    }
}

/*
 * Serves as a callback on r_2: the Long from j() is unpacked by r_2.g, and the resulting value is
 * written into the Int state.
 */
package app.survey.components

import I1.r_2
import androidx.compose.runtime.MutableState

/**
 * Handler that stores a dimension of a measured size.
 */
internal class DurationChangeHandler(
    private val state: MutableState<Int?>
) : (r_2) -> Unit{
    override fun invoke(size: r_2) {
        updateDuration(size.j())
    }

    fun updateDuration(packed: Long) {
        updateInt(state, r_2.g(packed))
    }
}

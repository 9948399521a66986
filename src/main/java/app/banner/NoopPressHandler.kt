/*
 * An Offset handler that ignores every press.
 */
package app.banner

import androidx.compose.ui.geometry.Offset

private object NoopPressHandler : (Offset) -> Unit {
    fun onPress(offset: Offset) {}

    override fun invoke(offset: Offset) = onPress(offset)
}

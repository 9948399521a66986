/*
 * A shared no-op handler that accepts an Offset and does nothing, used where a tap callback must
 * be supplied.
 */
package app.banner

import androidx.compose.ui.geometry.Offset

internal object OffsetChangeHandler : (Offset) -> Unit { override fun invoke(offset: Offset) {} }

/*
 * Looks up the kindSet field on Modifier.Node by reflection and makes it accessible, returning
 * null on any failure.
 */
package norlavo

import androidx.compose.ui.Modifier

import java.lang.reflect.Field
import java.util.concurrent.CancellationException

internal object KindSetFieldLookup : () -> Field? {
    override fun invoke(): Field? =
        try {
            Modifier.Node::class.java.getDeclaredField("kindSet")
                .apply { isAccessible = true }
        } catch (t: Throwable) {
            // Cancellation is rethrown so it is never swallowed as a lookup failure.
            if (t is CancellationException) throw t
            null
        }
}

/*
 * Looks up the declared field "child" on Modifier.Node by reflection and makes it accessible,
 * returning null on any failure so callers can go on without it.
 */
package norlavo

import androidx.compose.ui.Modifier
import java.lang.reflect.Field
import java.util.concurrent.CancellationException

internal class ModifierChildFieldLookup : () -> Field? {

    override fun invoke(): Field? =
        try {
            Modifier.Node::class.java.getDeclaredField("child").apply {
                isAccessible = true
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so an enclosing coroutine is still cancelled.
            if (t is CancellationException) {
                throw t
            }
            null
        }

    companion object {
        val instance: ModifierChildFieldLookup = ModifierChildFieldLookup()
    }
}

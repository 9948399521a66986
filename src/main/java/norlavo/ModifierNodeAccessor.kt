/*
 * Reads a linked Modifier.Node through the reflected field in NodeChainReflection. It returns null
 * if the field is missing, the value is not a node, or reflection throws; CancellationException is
 * rethrown.
 */
package norlavo

import androidx.compose.ui.Modifier
import java.util.concurrent.CancellationException

internal object ModifierNodeAccessor : (Modifier.Node) -> Modifier.Node? {
    override fun invoke(node: Modifier.Node): Modifier.Node? =
        try {
            NodeChainReflection.linkedNodeField.value?.get(node) as? Modifier.Node
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            null
        }
}

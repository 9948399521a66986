/*
 * Wraps a callback and forwards every invocation to it unchanged.
 */
package app.debug.ui

/** Invokes the supplied callback. */
internal class CallbackInvokerLambdaB(private val callback: () -> Unit) : () -> Unit {
    override operator fun invoke() { callback() }
}

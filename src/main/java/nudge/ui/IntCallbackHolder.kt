/*
 * Holds the handler through which the script side moves a shown carousel to another page: the
 * carousel sets the handler while it is composed, and invokeHandler passes the page index on to
 * it. Without a handler the call does nothing.
 */
package nudge.ui

class IntCallbackHolder {
    var handler: ((Int) -> Unit)? = null

    fun invokeHandler(value: Int) {
        handler?.invoke(value)
    }
}

/*
 * Wraps an optional callback so data is handed to it on the current session's dispatcher, and lets
 * the callback be cleared later.
 */
package app.consent.settings

import session.Session

/**
 * Delivers callback data through the current session's dispatcher.
 */
internal class CallbackDispatcher<T>(callback: ((T) -> Unit)?) {

    var callback: ((T) -> Unit)? = callback
        private set

    fun dispatch(data: T?) {
        if (data != null) {
            // Null data is dropped; the callback is read when the task runs, so clear() beforehand
            // suppresses delivery.
            Session.current()?.data()?.dispatcher()?.execute { callback?.invoke(data) }
        }
    }

    fun clear() {
        callback = null
    }
}

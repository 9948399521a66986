/*
 * Holds a value that may arrive later and runs queued callbacks once it is present.
 */
package app.consent.settings

internal class DeferredValue {

    private val callbacks = mutableListOf<((Any) -> Unit)?>()

    @Volatile
    private var value: Any? = null

    fun clearValue() {
        this.value = null
    }

    fun getValue(): Any? = value

    fun setValue(value: Any?) {
        this.value = value
    }

    fun setValueAndNotify(value: Any?) {
        setValue(value)
        flushCallbacks()
    }

    /**
     * Runs at once if a value is set; otherwise waits in the queue until flushCallbacks.
     */
    fun whenAvailable(callback: (Any) -> Unit) {
        value?.let {
            callback(it)
        } ?: callbacks.add(callback)
    }

    fun flushCallbacks() {
        value?.let {
            // Copying and clearing the queue first means each queued callback runs at most once
            // per flush.
            val copy = callbacks.toList()
            callbacks.clear()
            copy.forEach { callback ->
                callback?.invoke(it)
            }
        }
    }

}

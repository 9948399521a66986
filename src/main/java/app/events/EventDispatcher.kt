/*
 * Holds the one listener that EngagementSdk sets to refresh the script engine when an event is
 * dispatched; setting a listener replaces the previous one.
 */
package app.events

object EventDispatcher {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }
}

/*
 * Function value that builds a new EventRecord with default arguments on each call.
 */
package norlavo

object EventFactory : () -> EventRecord {
    override fun invoke() = EventRecord()
}

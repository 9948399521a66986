/*
 * Lets a Packer act as a plain function from RrwebEvent to String.
 */
package norlavo

internal class EventPackAdapter(private val delegate: Packer) : (RrwebEvent) -> String {
    override fun invoke(event: RrwebEvent): String = delegate.pack(event)
}

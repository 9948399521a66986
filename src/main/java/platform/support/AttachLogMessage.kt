/*
 * Supplies the fixed log text written when attaching owners to the view tree begins.
 */
package platform.support

internal object AttachLogMessage : () -> String {
    override fun invoke(): String {
        return "AmplitudeLifecycleOwner#attachToViewHierarchy()"
    }
}

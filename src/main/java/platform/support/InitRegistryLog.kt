/*
 * Supplies the fixed log text written when saved state registry setup begins.
 */
package platform.support

internal object InitRegistryLog : () -> String {
    override fun invoke(): String {
        return "AmplitudeLifecycleOwner#initRegistry()"
    }
}

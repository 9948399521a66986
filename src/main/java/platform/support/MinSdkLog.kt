/*
 * Supplies the fixed log text noting that no minimum SDK version is configured, so initialization
 * proceeds.
 */
package platform.support

internal object MinSdkLog : () -> String {
    override fun invoke(): String {
        return "No minimumSDKVersion configured for Android Platform; will initialize SDK"
    }
}

/*
 * How the SDK is installed in the app; value is sent with tracked events, displayName is shown in
 * the debug overlay.
 */
package engagement

enum class InstallationType(val value: String, val displayName: String) {
    Standalone("Standalone", "Standalone"),
}

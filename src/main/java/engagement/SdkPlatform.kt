/*
 * The framework the SDK runs in. label names it in the settings request, value is what the script
 * side reads from its platform global.
 */
package engagement

enum class SdkPlatform(val label: String, val value: String) {
    Android("Android", "android"),
    ReactNative("React Native", "react-native"),
    Flutter("Flutter", "flutter"),
}

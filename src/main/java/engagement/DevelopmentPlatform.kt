/*
 * Identifies a host platform by its SDK, library name and version. Instances are made only through
 * the companion, which holds one shared Android value and builds a new React Native value on each
 * call.
 */
package engagement

class DevelopmentPlatform private constructor(
    val sdk: SdkPlatform,
    val library: String,
    val version: String,
) {
    val sdkName: String
        get() = sdk.label

    // Platforms are equal when they target the same SDK, regardless of library or version.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DevelopmentPlatform) return false
        return sdk == other.sdk
    }

    /**
     * Hashing on sdk alone keeps hashCode consistent with equals, so two React Native platforms
     * with different versions collapse to one key in sets and maps.
     */
    override fun hashCode(): Int = sdk.hashCode()

    override fun toString(): String = "DevelopmentPlatform(sdk=$sdk, library=$library, version=$version)"

    companion object {
        private val androidPlatform =
            DevelopmentPlatform(
                sdk = SdkPlatform.Android,
                library = "amplitude-engagement-android",
                version = "4.2.0",
            )

        val android: DevelopmentPlatform
            get() = androidPlatform

        fun reactNative(version: String): DevelopmentPlatform =
            DevelopmentPlatform(
                sdk = SdkPlatform.ReactNative,
                library = "amplitude-engagement-react-native",
                version = version,
            )
    }
}

/*
 * Concrete engagement type that takes all its behaviour from EngagementLogs and adds a companion
 * entry point that builds through Engagement.Factory.
 */
package engagement

import android.content.Context

class AmplitudeEngagementImpl internal constructor(
    context: Context,
    apiKey: String,
    options: AmplitudeInitOptions,
    platform: DevelopmentPlatform,
) : EngagementSdk(
    context = context,
    apiKey = apiKey,
    options = options,
    platform = platform,
) {
    companion object {
        /**
         * Always marks the result as a React Native platform with the given version, and passes
         * AmplitudeEngagementConstructor so the factory can create this class.
         */
        fun createEngagement(
            context: Context,
            apiKey: String,
            options: AmplitudeInitOptions,
            platformVersion: String,
        ): Engagement = Engagement.Factory.create(
            context = context,
            apiKey = apiKey,
            initOptions = options,
            engagementConstructor = AmplitudeEngagementConstructor,
            platform = DevelopmentPlatform.reactNative(platformVersion),
        )
    }
}

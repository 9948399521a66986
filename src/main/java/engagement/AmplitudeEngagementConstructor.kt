/*
 * Builds an AmplitudeEngagementImpl from the four arguments. This lets the factory take
 * construction as a function value, because the class constructor is internal.
 */
package engagement

import android.content.Context

internal object AmplitudeEngagementConstructor :
    (Context, String, AmplitudeInitOptions, DevelopmentPlatform) -> AmplitudeEngagementImpl {
    override fun invoke(
        context: Context,
        apiKey: String,
        options: AmplitudeInitOptions,
        platform: DevelopmentPlatform,
    ): AmplitudeEngagementImpl {
        return AmplitudeEngagementImpl(context, apiKey, options, platform)
    }
}

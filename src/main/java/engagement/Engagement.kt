/*
 * Declares the public Engagement API and a factory that builds an instance through a
 * caller-supplied constructor. create first asks SdkSettingsChecker whether a no-op stub is
 * required. It returns a NoOpEngagementSdk in that case, and also when the constructor throws.
 * Callers therefore always get an Engagement object back rather than an exception from
 * construction.
 */
package engagement

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.theme.css.ThemeMode
import engagement.types.GuideOrSurveyItem
import events.EngagementEvent
import java.io.UnsupportedEncodingException
import platform.support.SdkSettingsChecker

public interface Engagement {
    public fun forwardEvent(event: EngagementEvent)
    public fun unsetRouter()
    public fun setThemeMode(themeMode: ThemeMode)
    public fun handlePreviewLinkIntent(intent: Intent?): Boolean
    public fun setRouter(router: (String) -> Unit)
    public fun shutdown()
    public fun addCallback(key: String, func: () -> Unit)
    public fun screen(screenName: String)
    public fun show(key: String, stepIndex: Int)
    public fun boot(options: BootOptions)
    public fun disable()
    public fun enable()
    public fun closeAll()
    public fun updateLanguage(locale: String)
    public fun setCurrentActivity(activity: Activity?)
    public fun list(): List<GuideOrSurveyItem>
    public fun reset(key: String, stepIndex: Int)

    /**
     * The companion is named Factory, so callers write Engagement.create(...) and Java callers can
     * also reach it as Engagement.Factory.
     */
    public companion object Factory {
        // The annotation only declares checked exceptions for Java callers; Kotlin does not
        // enforce it.
        @Throws(UnsupportedEncodingException::class, InterruptedException::class)
        public fun create(
            context: Context,
            apiKey: String,
            initOptions: AmplitudeInitOptions = AmplitudeInitOptions(),
            initializationTimeout: Long = 1250L,
            engagementConstructor: (Context, String, AmplitudeInitOptions, DevelopmentPlatform) -> Engagement,
            platform: DevelopmentPlatform
        ): Engagement {
            if (SdkSettingsChecker.isNoOpStubRequired(
                    apiKey,
                    initOptions,
                    "4.2.0",
                    1250L,
                    platform
                )
            ) {
                // This stub is given EngagementSdk's shared logger explicitly.
                return NoOpEngagementSdk(EngagementSdk.Companion.logger, platform)
            }
            try {
                return engagementConstructor(context, apiKey, initOptions, platform)
            } catch (error: Throwable) {
                EngagementSdk.Companion.logger.error(
                    "Failed to initialize AmplitudeEngagement, will return a stub implementation instead: " + error.message
                )
                // This stub falls back to the default value of its logger parameter.
                return NoOpEngagementSdk(platform = platform)
            }
        }
    }
}

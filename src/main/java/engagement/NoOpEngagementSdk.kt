/*
 * Implements Engagement as a stub that only writes one debug line per call, each tagged with a
 * fixed prefix. No state is kept, so calls may come in any order and none of them changes
 * behaviour. Methods that must return something give neutral values: false for intent handling and
 * an empty list for listing.
 */
package engagement

import android.app.Activity
import android.content.Intent
import app.theme.css.ThemeMode
import events.EngagementEvent
import engagement.types.GuideOrSurveyItem
import events.EventJsonMapper

/**
 * With its default arguments, the stub can be built with no arguments at all.
 */
class NoOpEngagementSdk(
    private val logger: Logger = TaggedLogger(),
    private val platform: DevelopmentPlatform = DevelopmentPlatform.android,
): Engagement {
    /**
     * Every log line starts with this prefix, so stub output is easy to pick out in the logs.
     */
    private val prefix = "AmplitudeEngagementNoOpStub[error!]"

    override fun enable() {
        logger.debug("$prefix.enable()")
    }

    /**
     * The router is only printed through its toString and is never called.
     */
    override fun setRouter(router: (String) -> Unit) {
        logger.debug("$prefix.setRouter(router=$router)")
    }

    override fun setCurrentActivity(activity: Activity?) {
        logger.debug("$prefix.setCurrentActivity(activity=$activity)")
    }

    override fun disable() {
        logger.debug("$prefix.disable()")
    }

    override fun shutdown() {
        logger.debug("$prefix.shutdown()")
    }

    override fun closeAll() {
        logger.debug("$prefix.closeAll()")
    }

    override fun updateLanguage(locale: String) {
        logger.debug("$prefix.updateLanguage(locale=$locale)")
    }

    /**
     * The callback is printed and then dropped; it is never stored or invoked.
     */
    override fun addCallback(key: String, func: () -> Unit) {
        logger.debug("$prefix.addCallback(key=$key, func=$func)")
    }

    /**
     * Returns false, so the intent is always reported as not handled.
     */
    override fun handlePreviewLinkIntent(intent: Intent?): Boolean {
        logger.debug("$prefix.handlePreviewLinkIntent(intent=$intent)")
        return false
    }

    override fun setThemeMode(themeMode: ThemeMode) {
        logger.debug("$prefix.setThemeMode(themeMode=$themeMode)")
    }

    override fun boot(options: BootOptions) {
        logger.debug("$prefix.boot(options=$options)")
    }

    override fun screen(screenName: String) {
        logger.debug("$prefix.screen(screenName=$screenName)")
    }

    override fun unsetRouter() {
        logger.debug("$prefix.unsetRouter()")
    }

    /**
     * Returns a fresh empty list, so callers iterating guides see none.
     */
    override fun list(): List<GuideOrSurveyItem> {
        logger.debug("$prefix.list()")
        return emptyList()
    }

    override fun show(key: String, stepIndex: Int) {
        logger.debug("$prefix.show(key=$key, stepIndex=$stepIndex)")
    }

    override fun reset(key: String, stepIndex: Int) {
        logger.debug("$prefix.reset(key=$key, stepIndex=$stepIndex)")
    }

    /**
     * The event is serialized on every call, even if debug output is off, because the string is
     * built before the logger is reached.
     */
    override fun forwardEvent(event: EngagementEvent) {
        logger.debug("$prefix.forwardEvent(event=${EventJsonMapper.toJson(event)})")
    }
}

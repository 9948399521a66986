/*
 * Defines the Kotlin functions that the web nudge renderer calls from JavaScript, as a list of
 * JsFunctionEntry items built around one EngagementSdk. Each entry receives the raw JS argument
 * array, checks how many arguments there are, converts them with toString, and returns a value to
 * JavaScript, usually true or false to report whether the action was taken. Clicks, step closing
 * and router navigation are posted to the main looper, so a true result means the work was queued,
 * not that it has finished. Parsing failures are logged through EngagementSdk.logger and become
 * false instead of propagating.
 */
package bridge

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.bridge.renderNudge
import app.pointer.TargetRegistry
import app.theme.css.ThemeMode
import app.theme.css.getThemeMode
import engagement.ActivityMonitor
import engagement.EngagementSdk
import engagement.types.AppReviewAction
import engagement.types.LinkAction
import engagement.types.LinkTarget
import engagement.types.Nudge
import platform.support.PlatformInfo
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import util.AppReviewLauncher
import util.sharedJson
import kotlin.reflect.typeOf

// JSON parser for the payloads passed to renderNudge.
private val json = Json { JsonConfigPermissive.configure(this) }

// Breaking-feature identifiers reported through supportedBreakingFeatures.
private val supportedVersions = listOf("0001", "0002", "0003", "0004", "0006", "0007", "0009")

/** Builds JS function bindings for the web nudge renderer. */
internal fun createFunctions(engagement: EngagementSdk): List<JsFunctionEntry> = listOf(
    JsFunctionEntry("supportedBreakingFeatures") {
        val encoded = try {
            val jsonFormat = sharedJson
            jsonFormat.encodeToString(ListSerializer(String.serializer()), supportedVersions)
        } catch (e: Exception) {
            EngagementSdk.logger.error("Failed to serialize to JSON string: ${e.message}")
            null
        }
        // If the serialization block throws, the renderer receives the literal "[]" instead of
        // null.
        encoded ?: "[]"
    },
    JsFunctionEntry("enrichUser") { PlatformInfo.platformInfoJson(engagement.context) },
    JsFunctionEntry("clickElement") { args ->
        if (args.isEmpty()) return@JsFunctionEntry false
        val selector = args[0].toString()
        // Selectors known to the Flutter target registry are handled there
        if (TargetRegistry.enabled && TargetRegistry.matches(selector)) {
            EngagementSdk.logger.debug("clickElement forwarded to Flutter for selector: $selector")
            return@JsFunctionEntry true
        }
        val activity = ActivityMonitor.currentActivity ?: return@JsFunctionEntry false
        // The selector is compared with view tags, not ids, under the current activity's decor
        // view; a missing or non-clickable view gives false.
        val view = activity.window.decorView.findViewWithTag<View>(selector)
        if (view?.isClickable != true) return@JsFunctionEntry false
        // performClick runs later on the main looper, after this call has already returned true.
        Handler(Looper.getMainLooper()).post {
            view.performClick()
        }
        true
    },
    JsFunctionEntry("getDefaultUIMode") { args ->
        ActivityMonitor.currentActivity?.getThemeMode()?.modeName
            ?: ThemeMode.LIGHT.modeName
    },
    JsFunctionEntry("closeStep") { args ->
        if (args.size < 2) return@JsFunctionEntry false
        val nudgeJson = args[0].toString()
        val nudge: Nudge? = try {
            val jsonFormat = sharedJson
            jsonFormat.decodeFromString(Nudge.serializer(), nudgeJson)
        } catch (e: Exception) {
            EngagementSdk.logger.error("Failed to deserialize from JSON string: ${e.message}")
            null
        }
        if (nudge == null) return@JsFunctionEntry false
        // A step index that is not an integer, such as "1.5", returns false.
        val stepIndex = args[1].toString().toIntOrNull() ?: return@JsFunctionEntry false
        EngagementSdk.logger.debug("Closing step $stepIndex of nudge ${nudge.variantId}")
        try {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                // Any nudge view manager for this variantId is removed and disposed, whatever the
                // step index.
                engagement.nudgeViewManagers.remove(nudge.variantId)?.dispose()

                engagement.galdaBexManagers[nudge.variantId]?.let { galdaBexManager ->
                    if (galdaBexManager.closeStep()) {
                        engagement.galdaBexManagers.remove(nudge.variantId)
                    }
                }
            }
            // The catch covers only creating the Handler and posting, not exceptions thrown inside
            // the posted block.
            true
        } catch (e: Exception) {
            false
        }
    },
    JsFunctionEntry("linkExecutable") { args ->
        if (args.size < 2) return@JsFunctionEntry false
        try {
            val linkActionJson = args[0].toString()
            val isInternalValue = args[1]
            val isInternalJson = try {
                val jsonFormat = sharedJson
                jsonFormat.encodeToString(jsonFormat.serializersModule.serializer(typeOf<Any>()), isInternalValue)
            } catch (e: Exception) {
                EngagementSdk.logger.error("Failed to serialize to JSON string: ${e.message}")
                null
            }
            // A link counts as internal only when the serialization result for args[1] equals the
            // text "true"; a failed serialization leaves isInternal false.
            val isInternal = isInternalJson == "true"
            val linkAction: LinkAction? = try {
                val jsonFormat = sharedJson
                jsonFormat.decodeFromString(LinkAction.serializer(), linkActionJson)
            } catch (e: Exception) {
                EngagementSdk.logger.error("Failed to deserialize from JSON string: ${e.message}")
                null
            }
            if (linkAction == null) return@JsFunctionEntry false

            // ROUTER links never open a URL: the value goes to navigateToRouter, and its result is
            // returned even when there is no current activity.
            if (linkAction.operation == LinkTarget.ROUTER) {
                return@JsFunctionEntry engagement.navigateToRouter(linkAction.value)
            }
            val activity = ActivityMonitor.currentActivity ?: return@JsFunctionEntry false
            val uri = Uri.parse(linkAction.value)
            // A value without a scheme, such as "home/settings", is rejected before any intent is
            // built.
            if (uri.scheme.isNullOrEmpty()) {
                EngagementSdk.logger.warn("Failed to perform linkExecutable, missing URL scheme: ${linkAction.value}")
                return@JsFunctionEntry false
            }
            // Example: an https value with isInternal false and a non-BLANK operation opens in a
            // Custom Tab, while the same value with isInternal true, a BLANK operation, or a
            // scheme such as "tel" goes to an ACTION_VIEW intent.
            val launchInCustomTab = (uri.scheme == "http" || uri.scheme == "https") && !isInternal && linkAction.operation != LinkTarget.BLANK
            if (launchInCustomTab) {
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()
                    .launchUrl(activity, uri)
            } else {
                // startActivity throws when no activity handles the URI; the outer catch logs that
                // and returns false.
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            true
        } catch (anyException: Exception) {
            EngagementSdk.logger.warn(
                "Failed to perform linkExecutable, unable to decode link action: ${anyException.message}"
            )
            false
        }
    },
    JsFunctionEntry("appReviewExecutable") { args ->
        if (args.isEmpty()) return@JsFunctionEntry false
        try {
            val appReviewJson = args[0].toString()
            val appReview: AppReviewAction? = try {
                val jsonFormat = sharedJson
                jsonFormat.decodeFromString(AppReviewAction.serializer(), appReviewJson)
            } catch (e: Exception) {
                EngagementSdk.logger.error("Failed to deserialize from JSON string: ${e.message}")
                null
            }
            if (appReview == null) return@JsFunctionEntry false
            // Only playStorePackageName is passed on, and true means requestReview returned
            // without throwing.
            AppReviewLauncher.requestReview(appReview.playStorePackageName)
            true
        } catch (e: Exception) {
            EngagementSdk.logger.warn("Failed to handle app review action: ${e.message}")
            false
        }
    },
    JsFunctionEntry("renderNudge") { args ->
        val jsonElementNumber = json.parseToJsonElement(args[0].toString()).jsonObject
        renderNudge(engagement, jsonElementNumber)
    }
)

// Hands the screen identifier to the registered router on the main thread.
private fun EngagementSdk.navigateToRouter(screenId: String): Boolean {
    // The value is trimmed, so " home " routes as "home", and a value that is only whitespace is
    // rejected.
    val target = screenId.trim().ifEmpty { null }
    if (target == null) {
        EngagementSdk.logger.warn("Failed to perform linkExecutable, invalid router operation: empty screen identifier")
        return false
    }

    // The router is read once, so the posted block calls the callback that was registered at this
    // moment, even if router changes before the block runs.
    val routerCallback = this.router
    if (routerCallback == null) {
        EngagementSdk.logger.warn("Failed to perform linkExecutable, no router registered")
        return false
    }

    // true means the navigation was queued; the callback's own outcome is never reported back.
    Handler(Looper.getMainLooper()).post {
        routerCallback(target)
    }
    return true
}

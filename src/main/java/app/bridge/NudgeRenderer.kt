/*
 * Turns a bridge message into an on-screen nudge. renderNudge decodes the nudge, step index, theme
 * and survey responses on the calling thread, then posts renderNudgeOnUi to the current activity's
 * UI thread. renderNudgeOnUi picks one of three paths keyed by the nudge's variantId: it advances
 * an already shown carousel in place, resumes or recreates a card embed for card steps, or creates
 * a new NudgeViewManager for other steps. The engagement's nudgeStates, nudgeViewManagers and
 * galdaBexManagers maps are shared state that lets later calls find and reuse what earlier calls
 * created.
 */
package app.bridge

import android.app.Activity
import app.galdabex.GaldaBexViewManager
import app.theme.css.Theme
import engagement.ActivityMonitor
import engagement.EngagementSdk
import engagement.types.CardFormFactor
import engagement.types.JsonPayload
import engagement.types.Nudge
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import nudge.ui.IntCallbackHolder
import nudge.ui.NudgeViewManager
import org.json.JSONObject
import serialization.json

/**
 * Render a nudge
 * @return true if successful, false otherwise
 */
fun renderNudge(
    engagement: EngagementSdk,
    args: JsonObject
): Boolean {
    EngagementSdk.logger.info("Rendering nudge with args: $args")

    val activity = ActivityMonitor.currentActivity
    if (activity == null) {
        EngagementSdk.logger.warn("No active activity to render nudge")
        return false
    }

    try {
        val nudgeJson = args["nudge"] ?: run {
            EngagementSdk.logger.warn("No nudge data provided")
            return false
        }
        // stepIndex defaults to 0 when it is absent or not an integer.
        val stepIndex = args["stepIndex"]?.jsonPrimitive?.intOrNull ?: 0

        // A decode failure is logged and mapped to null, so it returns false below instead of
        // reaching the outer catch.
        val nudge = try {
            json.decodeFromJsonElement<Nudge>(nudgeJson)
        } catch (e: Exception) {
            EngagementSdk.logger.warn("Failed to deserialize from JsonElement: ${e.message}")
            null
        }

        if (nudge == null) {
            EngagementSdk.logger.warn("Unable to deserialize Nudge; nudgeJson=$nudgeJson")
            return false
        }

        // Convert theme to JSON object with error handling
        var nudgeTheme: Theme? = null
        try {
            // When theme is absent, encoding yields the text null and JSONObject throws, as it
            // does for any theme that is not an object. The surrounding catch logs this, and the
            // nudge still renders with nudgeTheme left null.
            val themeJson = try {
                json.encodeToString<JsonElement?>(args["theme"])
            } catch (e: Exception) {
                EngagementSdk.logger.warn("Failed to serialize to JSON string: ${e.message}")
                null
            }

            // Expect a JSON string; if it isn't valid JSON, JSONObject(...) will throw.
            val themeObject = if (themeJson != null) {
                JSONObject(themeJson)
            } else {
                null
            }

            nudgeTheme = if (themeObject != null) {
                // The theme is resolved for the form factor of the step being shown; an
                // out-of-range stepIndex gives null here.
                val currentFormFactor = nudge.steps.getOrNull(stepIndex)?.formFactor
                Theme.fromJson(themeObject, triggerAction = currentFormFactor)
            } else {
                null
            }
        } catch (e: Exception) {
            EngagementSdk.logger.error("Failed to parse theme JSON: ${e.message}")
        }

        // Missing or undecodable survey responses fall back to an empty map, so rendering never
        // stops because of them.
        val surveyResponses: Map<String, JsonPayload> = try {
            args["surveyResponses"]
                ?.let {
                    try {
                        json.decodeFromJsonElement<Map<String, JsonPayload>>(it)
                    } catch (e: Exception) {
                        EngagementSdk.logger.warn("Failed to deserialize from JsonElement: ${e.message}")
                        null
                    }
                }
                ?: emptyMap()
        } catch (e: Exception) {
            EngagementSdk.logger.error("Failed to parse surveyResponses JSON: ${e.message}", e)
            emptyMap()
        }

        // Rendering is posted, so a true result means the work was queued, not that the nudge is
        // visible. The view managers and state maps are touched only on the UI thread.
        activity.runOnUiThread {
            renderNudgeOnUi(
                nudge,
                engagement,
                stepIndex,
                nudgeTheme,
                surveyResponses,
                activity,
            )
        }

        return true
    } catch (e: Exception) {
        EngagementSdk.logger.error("Error rendering nudge", e)
        return false
    }
}

private fun renderNudgeOnUi(
    nudge: Nudge,
    engagement: EngagementSdk,
    stepIndex: Int,
    nudgeTheme: Theme?,
    surveyResponses: Map<String, JsonPayload>,
    activity: Activity
) {
    // Create or reuse a nudge view manager
    EngagementSdk.logger.info("RenderNudgeHandler", "Rendering nudge using NudgeViewManager")

    // If the nudge is a Carousel, check if the active Nudge is already being viewed
    if (nudge.isCarousel && (
            engagement.nudgeStates[nudge.variantId] != null &&
                // If the step being displayed is a card, then the GaldaBexViewManager is used
                // instead such that the existing view manager would be null.
                engagement.nudgeViewManagers[nudge.variantId] != null
            )
    ) {
        // Update the index in the view manager to ensure it has the correct state
        engagement.nudgeViewManagers[nudge.variantId]?.index = stepIndex

        // Update which form factor is being rendered within the Nudge or Card
        engagement.nudgeStates[nudge.variantId]?.invokeHandler(stepIndex)
    } else {
        // An existing view manager is not expected here; unmount it
        engagement.nudgeViewManagers[nudge.variantId]?.let {
            // A manager that is still registered here means the carousel check failed, for example
            // when a non-carousel nudge is shown again for the same variantId. It is unmounted and
            // removed so a fresh one replaces it.
            EngagementSdk.logger.warn("Unexpected existing view manager for Nudge; unmounting it. variantId=${nudge.variantId}")
            it.unmount()
            engagement.nudgeViewManagers.remove(nudge.variantId)
        }

        // An out-of-range stepIndex gives a null step, which takes the else branch below.
        val step = nudge.steps.getOrNull(stepIndex)
        when (step?.formFactor) {
            is CardFormFactor -> {
                // If a card is active, we expect it to be in galdaBexManagers
                val cardManager = engagement.galdaBexManagers[nudge.variantId]
                // resumeAt is tried only when the existing card's anchor is still mounted. A false
                // result from either check leads to closing that card and building a new one.
                val canResume = cardManager != null && cardManager.isAnchorMounted() &&
                    cardManager.resumeAt(
                        stepIndex = stepIndex,
                        theme = nudgeTheme,
                        surveyResponses = surveyResponses,
                    )

                if (!canResume) {
                    cardManager?.let {
                        it.close()
                        engagement.galdaBexManagers.remove(nudge.variantId)
                    }

                    GaldaBexViewManager(
                        ActivityMonitor,
                        engagement,
                        nudge,
                        stepIndex,
                        nudgeTheme,
                        surveyResponses,
                    ).also {
                        // The manager is registered before start so that a later call for the same
                        // variantId finds it and can resume or close it.
                        engagement.galdaBexManagers[nudge.variantId] = it
                        it.start(activity = activity)
                    }
                }
            }

            else -> {
                // If the next step is not a card, then we can close any other card we may have displayed
                engagement.galdaBexManagers.remove(nudge.variantId)?.close()

                // If no carousel nudge has been configured, then create the callback holder.
                // IntCallbackHolder provides a handler/callback which can change the starting state
                // afterwards, meaning the Nudge does not need to be recreated.
                val callbackHolder = IntCallbackHolder()

                // Track the state by variantId
                engagement.nudgeStates[nudge.variantId] = callbackHolder

                NudgeViewManager(
                    ActivityMonitor,
                    engagement,
                    nudge,
                    stepIndex,
                    nudgeTheme,
                    callbackHolder,
                    surveyResponses,
                ).also {
                    // Registering the manager together with the callback holder lets the carousel
                    // branch above update the index and invoke the holder on the next step,
                    // instead of recreating the view.
                    engagement.nudgeViewManagers[nudge.variantId] = it
                    it.show()
                }
            }
        }
    }
}

/*
 * Declares the static composition locals from which the nudge UI reads its dependencies, each with
 * a fallback factory: three throw when nothing is provided, while the customization local falls
 * back to ContextManager. Also adds an Activity helper that finds the root view group.
 */
package nudge.ui

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.staticCompositionLocalOf

// Composition locals for dependency injection

/**
 * Provides an [EngagementSdk][engagement.EngagementSdk] instance for the current composition.
 */
val engagementLocal = staticCompositionLocalOf(MissingEngagementProvider)

/**
 * Provides a [NudgeViewManager] instance for the current composition.
 */
val viewManagerLocal = staticCompositionLocalOf(MissingNudgeViewManagerProvider)

/**
 * Provides a [NudgeSessionState] presentation host for the current composition.
 */
val presentationHostLocal = staticCompositionLocalOf(MissingPresentationHostProvider)

// Extension function for Activity: walks up from the content view to the topmost ViewGroup
fun Activity.findContentRoot(): ViewGroup {
    // Starts at the content frame and climbs while the parent is a ViewGroup, stopping at the
    // highest ViewGroup in the window's hierarchy.
    var content = requireViewById<ViewGroup>(android.R.id.content)
    while (content.parent is ViewGroup) {
        content = content.parent as ViewGroup
    }
    return content
}

/*
 * Attaches the activity monitor to the application's lifecycle and detaches it again. Both methods
 * resolve the Application from the context they are given and do nothing but log an error if that
 * fails. start calls stop first, then registers, then reports the passed context as resumed if it
 * is an Activity.
 */
package engagement

import android.app.Activity
import android.app.Application
import android.content.Context

object EngagementInitializer {
    fun start(context: Context) {
        val applicationContext = context.applicationContext
        // If the application context is not an Application, nothing is registered and start
        // returns early.
        val application = applicationContext as? Application ?: run {
            EngagementSdk.logger.error("No application context available")
            return
        }

        // Unregistering first keeps a repeated start from stacking a second registration.
        stop(context)

        EngagementSdk.logger.debugLazy(ProviderStartLogMessage)
        ActivityMonitor.register(application)

        // A context that is itself an Activity is reported as resumed right away, so an activity
        // already on screen is known before its next resume.
        val activity = context as? Activity
        if (activity != null) {
            ActivityMonitor.onActivityResumed(activity)
        }
    }

    fun stop(context: Context) {
        val applicationContext = context.applicationContext
        val application = applicationContext as? Application ?: run {
            EngagementSdk.logger.error("No application context available")
            return
        }
        EngagementSdk.logger.debugLazy(ProviderStopLogMessage)
        ActivityMonitor.unregister(application)
    }
}

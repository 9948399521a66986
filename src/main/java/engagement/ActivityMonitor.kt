/*
 * Tracks the app's foreground Activity through Application lifecycle callbacks and notifies
 * listeners when the resumed Activity changes. Nothing is tracked until register is called.
 * unregister detaches the callbacks and clears the stored Activity. All of this state lives in one
 * singleton shared across the process.
 */
package engagement

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

public object ActivityMonitor : ActivityTracker, Application.ActivityLifecycleCallbacks {
    /**
     * A weak reference, so a finished Activity is not kept alive; get() returns null once it has
     * been collected.
     */
    private var currentActivityRef: WeakReference<Activity?>? = null
    private var paused: Boolean = false

    private val listeners: MutableSet<ActivityListener> = HashSet<ActivityListener>()

    override val currentActivity: Activity?
        get() = this.currentActivityRef?.get()

    override fun addListener(listener: ActivityListener) {
        this.listeners.add(listener)
    }

    override fun removeListener(listener: ActivityListener) {
        this.listeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        EngagementSdk.Companion.logger.debug { "AmplitudeEngagementActivityMonitor#onActivityResumed()" }
        this.paused = false
        // Only a different Activity triggers a notification; resuming the same one again just
        // clears paused.
        if (this.currentActivity != activity) {
            EngagementSdk.Companion.logger.debug { "-- Activity changed, notifying subscribers" }
            this.currentActivityRef = WeakReference(activity)
            // Iterates over a copy, so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (listener: ActivityListener in this.listeners.toList()) {
                listener.onActivityChanged(activity)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        this.paused = true
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    public fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    public fun unregister(application: Application) {
        EngagementSdk.Companion.logger.debug { "AmplitudeEngagementActivityMonitor#reset()" }
        application.unregisterActivityLifecycleCallbacks(this)
        this.paused = true
        // Clearing it makes the first resume after registering again count as a change.
        this.currentActivityRef = null
    }
}

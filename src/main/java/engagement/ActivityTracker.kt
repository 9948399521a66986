/*
 * Knows the app's current Activity and tells listeners when it changes.
 */
package engagement

import android.app.Activity

interface ActivityTracker {
    val currentActivity: Activity?

    fun addListener(listener: ActivityListener)

    fun removeListener(listener: ActivityListener)
}

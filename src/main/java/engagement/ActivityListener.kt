/*
 * Told when the app's resumed Activity changes.
 */
package engagement

import android.app.Activity

interface ActivityListener {
    fun onActivityChanged(activity: Activity)
}

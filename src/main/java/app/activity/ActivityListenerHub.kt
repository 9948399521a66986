/*
 * Keeps listeners that want the current activity and notifies them on that activity's UI thread.
 * It notifies all listeners when an activity is attached, or one new listener when it is added
 * while an activity is still held.
 */
package app.activity

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

internal class ActivityListenerHub : ActivityListenerRegistry {
  private val listeners = CopyOnWriteArrayList<ActivityListener>()

  /**
   * Weak, so the hub does not keep a finished activity alive; get() yields null before
   * attachActivity runs or after collection.
   */
  private var activityRef = WeakReference<AppCompatActivity>(null)

  override fun addListener(listener: ActivityListener) {
    // A listener added twice is notified twice, and each removal drops one copy.
    listeners += listener
    val activity = activityRef.get()
    activity?.runOnUiThread { listener.onActivityAttached(activity) }
  }

  override fun removeListener(listener: ActivityListener) {
    listeners -= listener
  }

  fun attachActivity(activity: AppCompatActivity) {
    activityRef = WeakReference(activity)
    activity.runOnUiThread { listeners.forEach { it.onActivityAttached(activity) } }
  }
}

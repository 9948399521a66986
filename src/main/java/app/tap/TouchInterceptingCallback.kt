/*
 * Wraps a window's callback so that each finger lift reports its time and position to onTouch,
 * while every event still goes on to the wrapped callback.
 */
package app.tap

import android.view.MotionEvent
import android.view.Window
import androidx.appcompat.view.WindowCallbackWrapper
import engagement.EngagementSdk

/**
 * Intercepts MotionEvents (ACTION_UP) and forwards them via [onTouch].
 * Invalid coordinates (NaN/Infinite) are logged and skipped. Always delegates to super.
 */
class TouchInterceptingCallback(
    delegate: Window.Callback,
    private val onTouch: ((TapData) -> Unit)?,
) : WindowCallbackWrapper(delegate) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                val x = event.x
                val y = event.y
                if (x.isInfinite() || x.isNaN() || y.isInfinite() || y.isNaN()) {
                    EngagementSdk.logger.log("Smart Interactions: Invalid tap location detected")
                } else {
                    // The time is the wall-clock moment the event is handled, in milliseconds, not
                    // the event's own time.
                    val coords = TapData(System.currentTimeMillis(), x, y)
                    onTouch?.invoke(coords)
                }
            }
        } catch (e: Exception) {
            EngagementSdk.logger.log(
                "Smart Interactions: Error handling touch event: ${e.message}"
            )
        }
        // This is reached even after a logged exception, so a failing onTouch does not stop the
        // event from reaching the app.
        return super.dispatchTouchEvent(event)
    }
}

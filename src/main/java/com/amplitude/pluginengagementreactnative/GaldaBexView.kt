/*
 * Hosts a card view built by GaldaBexViewFactory inside a React Native container and reports its
 * height and position to JS. Setting identifier swaps the hosted child, and factory callbacks are
 * posted to the view's queue, then sent as onCardChanged events addressed by this view's id.
 */
package com.amplitude.pluginengagementreactnative

import android.view.View
import android.widget.FrameLayout
import app.galdabex.createGaldaBexView
import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter

class GaldaBexView(
    private val themedContext: ThemedReactContext,
) : FrameLayout(themedContext) {
    private var contentView: View? = null

    var identifier: String? = null
        set(value) {
            // Repeating the same identifier keeps the current child instead of rebuilding it.
            if (field == value) return
            field = value

            contentView?.let { removeView(it) }
            contentView = null

            // Null or empty leaves the container empty, since the old child was already removed.
            if (value.isNullOrEmpty()) return

            val newView =
                createGaldaBexView(
                    themedContext,
                    value,
                    themedContext.currentActivity,
                ) { height, position ->
                    post { emitCardChanged(height, position ?: "") }
                }

            addView(newView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            contentView = newView
        }

    private fun emitCardChanged(
        height: Int,
        position: String,
    ) {
        val payload =
            Arguments.createMap().apply {
                // Height crosses the bridge as a double, e.g. 120 becomes 120.0.
                putDouble("height", height.toDouble())
                putString("position", position)
            }
        themedContext
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, "onCardChanged", payload)
    }

    override fun requestLayout() {
        super.requestLayout()
        // Forces a measure and layout at the current bounds on the next frame, so changes in the
        // hosted child get laid out even when no parent pass follows.
        post {
            measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
            )
            layout(left, top, right, bottom)
        }
    }
}

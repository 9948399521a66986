/*
 * The card that holds the banner container inside the dialog: the layer background colour, a
 * margin around it when compact, fades in on show() and out on hide(), then calls back.
 */
package banner

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.theme.ThemeData
import app.util.DimenUtils

interface BannerView {
    val rootView: View

    fun show()

    fun hide(onDone: () -> Unit)
}

/**
 * The container is added once, and show and hide only animate its alpha and visibility.
 */
class BannerViewImpl(
    context: Context,
    themeData: ThemeData,
    backgroundColorOverride: Int?,
    private val bannerContainer: BannerContainer,
    isCompact: Boolean,
) : BannerView {

    override val rootView: View = FrameLayout(context).apply {
        setBackgroundColor(backgroundColorOverride ?: themeData.colorPalette.layerBackgroundColor ?: Color.WHITE)
        // A compact banner is inset by 8 dp on every side, so the background colour shows around
        // it.
        val margin = if (isCompact) DimenUtils.toPx(8, context) else 0
        addView(
            bannerContainer,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(margin, margin, margin, margin)
            },
        )
    }

    override fun show() {
        // Alpha is set to 0 before the view becomes visible, so the first frame does not flash at
        // full opacity.
        bannerContainer.alpha = 0f
        bannerContainer.visibility = View.VISIBLE
        bannerContainer.animate().alpha(1f).setDuration(ANIMATION_MILLIS).start()
    }

    override fun hide(onDone: () -> Unit) {
        bannerContainer.animate().alpha(0f).setDuration(ANIMATION_MILLIS).withEndAction {
            // INVISIBLE keeps the container's space in the layout. onDone runs from the end
            // action, after the fade has finished.
            bannerContainer.visibility = View.INVISIBLE
            onDone()
        }.start()
    }

    private companion object {
        /**
         * Both fades use the same 200 ms.
         */
        const val ANIMATION_MILLIS = 200L
    }
}

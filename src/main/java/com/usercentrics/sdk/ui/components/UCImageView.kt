/*
 * The consent banner's image view: shows a settings image (a plain placeholder stands in for the
 * picture at the image's URL) and clips its corners.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil
import app.R
import com.usercentrics.sdk.UsercentricsImage

class UCImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Corner radii in px of the top and of the bottom corners. */
    class CornerSettings(val topRadius: Float, val bottomRadius: Float)

    var imageUrl: String? = null
        private set

    fun setImage(image: UsercentricsImage) {
        when (image) {
            is UsercentricsImage.ImageUrl -> {
                imageUrl = image.url
                setImageResource(R.drawable.consent_logo_placeholder)
            }
        }
    }

    fun setCornerSettings(settings: CornerSettings) {
        val radius = maxOf(settings.topRadius, settings.bottomRadius)
        val extra = ceil(radius).toInt()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                when {
                    settings.bottomRadius <= 0f -> outline.setRoundRect(0, 0, view.width, view.height + extra, radius)
                    settings.topRadius <= 0f -> outline.setRoundRect(0, -extra, view.width, view.height, radius)
                    else -> outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
        }
        clipToOutline = radius > 0f
    }
}

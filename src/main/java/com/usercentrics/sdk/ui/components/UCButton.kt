/*
 * The consent banner's button: shows a UCButtonSettings (label, colours, corner radius, font, caps,
 * border) and reports taps.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import app.util.DimenUtils
import usercentrics.buttons.UCButtonSettings

class UCButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Holds the settings of the last bindSettings call; it stays null until the first bind.
     */
    var settings: UCButtonSettings? = null
        private set

    fun bindSettings(settings: UCButtonSettings, onClick: () -> Unit) {
        this.settings = settings
        text = settings.label
        isAllCaps = settings.isAllCaps
        typeface = settings.font
        // Sets the size in sp, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.textSizeInSp)
        // When textColor is null, the button keeps whatever colour it already had, including one
        // from an earlier bind.
        settings.textColor?.let { setTextColor(it) }
        // Each bind builds a new drawable, so a border or fill from an earlier bind does not carry
        // over.
        background = GradientDrawable().apply {
            cornerRadius = DimenUtils.toPxFloat(settings.cornerRadius, context)
            settings.backgroundColor?.let { setColor(it) }
            val borderColor = settings.borderColor
            val borderWidth = settings.borderWidthInDp
            // The border is drawn only when both colour and width are set. Its width is converted
            // from dp to px.
            if (borderColor != null && borderWidth != null) setStroke(DimenUtils.toPx(borderWidth, context), borderColor)
        }
        // Replaces any earlier listener, so binding again does not stack callbacks.
        setOnClickListener { onClick() }
    }
}

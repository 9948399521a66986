/*
 * The consent banner's text view: applies the theme's body, small/link and title styles.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.theme.ThemeData

class UCTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Body text: regular or bold font, body size, the 80 % text shade. */
    fun styleBody(theme: ThemeData, isBold: Boolean = false) {
        typeface = if (isBold) theme.fonts.fontBold else theme.fonts.font
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.body)
        theme.colorPalette.text80?.let { setTextColor(it) }
        applyLineSpacing(theme)
    }

    /** Small text; as a link in the link colour, underlined when the theme says so. */
    fun styleSmall(theme: ThemeData, isLink: Boolean = false) {
        typeface = theme.fonts.font
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.small)
        val color = if (isLink) theme.colorPalette.linkColor ?: theme.colorPalette.text100 else theme.colorPalette.text80
        color?.let { setTextColor(it) }
        if (isLink && theme.linkUnderline) paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        applyLineSpacing(theme)
    }

    /** Title text: bold unless the theme turns it off, title size, the full text shade. */
    fun styleTitle(theme: ThemeData) {
        typeface = if (theme.titleFontBold) theme.fonts.fontBold else theme.fonts.font
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.title)
        theme.colorPalette.text100?.let { setTextColor(it) }
    }

    private fun applyLineSpacing(theme: ThemeData) {
        theme.fonts.lineSpacingMultiplier?.let { setLineSpacing(0f, it) }
    }
}

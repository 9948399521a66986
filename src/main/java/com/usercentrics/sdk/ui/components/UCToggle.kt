/*
 * The consent banner's toggle: a switch coloured from UCToggleTheme by state (enabled/disabled,
 * checked/unchecked), set without telling its listener, reporting user changes to one listener.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import app.theme.UCToggleTheme
import app.theme.ThemeData

class UCToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle,
) : SwitchCompat(context, attrs, defStyleAttr) {

    private var listener: ((Boolean) -> Unit)? = null

    init {
        setOnCheckedChangeListener { _, isChecked -> listener?.invoke(isChecked) }
    }

    /** Colours track and thumb per state; without a toggle theme the switch keeps its own colours. */
    fun styleToggle(theme: ThemeData) {
        val toggleTheme = theme.toggleTheme ?: return
        val states = arrayOf(
            UCToggleTheme.enabledCheckedStateSet,
            UCToggleTheme.enabledUncheckedStateSet,
            UCToggleTheme.disabledCheckedStateSet,
            UCToggleTheme.disabledUncheckedStateSet,
        )
        trackTintList = ColorStateList(
            states,
            intArrayOf(toggleTheme.activeBackground, toggleTheme.inactiveBackground, toggleTheme.disabledBackground, toggleTheme.disabledBackground),
        )
        thumbTintList = ColorStateList(
            states,
            intArrayOf(toggleTheme.activeIcon, toggleTheme.inactiveIcon, toggleTheme.disabledIcon, toggleTheme.disabledIcon),
        )
    }

    fun setCurrentState(checked: Boolean) {
        val current = listener
        listener = null
        isChecked = checked
        listener = current
    }

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }
}

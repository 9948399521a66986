/*
 * Holds six resolved color ints for a toggle's track and thumb in the active, inactive and
 * disabled states. It also keeps the enabled/checked state sets used to key those colors. create
 * takes each color from ToggleStyleSettings when one is present, and otherwise parses the matching
 * customization string. If even one color cannot be resolved, the whole theme is null rather than
 * partial.
 */
package app.theme

import app.consent.model.CustomizationToggle
import app.util.ColorUtil
import com.usercentrics.sdk.ToggleStyleSettings

data class UCToggleTheme(
    val activeBackground: Int,
    val inactiveBackground: Int,
    val disabledBackground: Int,
    val activeIcon: Int,
    val inactiveIcon: Int,
    val disabledIcon: Int
) {

    companion object {
        /**
         * A negative attribute id matches when that state is absent, so this set matches a toggle
         * that is neither enabled nor checked.
         */
        val disabledUncheckedStateSet = intArrayOf(
            -android.R.attr.state_enabled,
            -android.R.attr.state_checked
        )
        val disabledCheckedStateSet = intArrayOf(
            -android.R.attr.state_enabled,
            android.R.attr.state_checked
        )
        val enabledCheckedStateSet = intArrayOf(
            android.R.attr.state_enabled,
            android.R.attr.state_checked
        )
        val enabledUncheckedStateSet = intArrayOf(
            android.R.attr.state_enabled,
            -android.R.attr.state_checked
        )

        // returns null if any required color is missing or cannot be parsed
        @Suppress("TooGenericExceptionCaught")
        fun create(
            toggleCustomizationColor: CustomizationToggle,
            settings: ToggleStyleSettings?
        ): UCToggleTheme? =
            try {
                // Each SDK setting takes precedence over the customization string. When a parse
                // result is null, the !! throws and the catch below returns null. For example,
                // with settings null and an unparseable inactiveIcon string, create returns null.
                UCToggleTheme(
                    activeBackground = settings?.activeBackgroundColor
                        ?: ColorUtil.parseColorOrNull(toggleCustomizationColor.activeBackground)!!,
                    inactiveBackground = settings?.inactiveBackgroundColor
                        ?: ColorUtil.parseColorOrNull(toggleCustomizationColor.inactiveBackground)!!,
                    disabledBackground = settings?.disabledBackgroundColor
                        ?: ColorUtil.parseColorOrNull(toggleCustomizationColor.disabledBackground)!!,
                    activeIcon = settings?.activeThumbColor
                        ?: ColorUtil.parseColorOrNull(toggleCustomizationColor.activeIcon)!!,
                    inactiveIcon = settings?.inactiveThumbColor
                        ?: ColorUtil.parseColorOrNull(toggleCustomizationColor.inactiveIcon)!!,
                    disabledIcon = settings?.disabledThumbColor
                        ?: ColorUtil.parseColorOrNull(toggleCustomizationColor.disabledIcon)!!
                )
            } catch (_: Throwable) {
                // Catching Throwable means any failure while resolving colors gives null rather
                // than being passed on to the caller.
                null
            }
    }
}

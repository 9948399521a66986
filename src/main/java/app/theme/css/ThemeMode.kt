/*
 * Maps stored mode-name strings to theme modes, and each mode to its color theme.
 */
package app.theme.css

/**
 * Supported theme modes.
 */
enum class ThemeMode(val modeName: String) {
    LIGHT("lightMode"),
    DARK("darkMode"),
    AUTO("auto");

    val colors: Theme
        get() = when (this) {
            LIGHT -> Theme.lightTheme
            DARK -> Theme.darkTheme
            // AUTO uses the light colors and does not check the system setting.
            AUTO -> Theme.lightTheme
        }

    companion object {
        /**
         * Names that match no mode give LIGHT.
         */
        fun fromModeName(mode: String): ThemeMode =
            values().find { it.modeName == mode } ?: LIGHT
    }
}

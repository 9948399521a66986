/*
 * Provides the app theme through a composition local and reads screen facts from an Activity.
 * NudgeTheme uses the explicit theme if one is given, otherwise the dark or light preset, and
 * provides it to its content. Components read it from LocalNudgeTheme, which falls back to the
 * light preset outside any provider. The Activity extensions report light or dark mode from the
 * configuration and the usable screen height in dp.
 */
package app.theme.css

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * CompositionLocal that provides the active [Theme] to all UI components.
 */
val LocalNudgeTheme = compositionLocalOf { Theme.lightTheme }

/**
 * The components' way to read the active [Theme]: AppTheme.current is LocalNudgeTheme.current.
 */
object AppTheme {
    val current: Theme
        @Composable
        @ReadOnlyComposable
        get() = LocalNudgeTheme.current
}

/**
 * Top-level composable that provides the theme to all child composables.
 *
 * @param theme Explicit theme override. Takes priority over [darkTheme].
 * @param darkTheme Whether to use the dark theme (used only when [theme] is null).
 */
@Composable
fun NudgeTheme(
    theme: Theme? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val activeTheme = theme ?: if (darkTheme) Theme.darkTheme else Theme.lightTheme

    CompositionLocalProvider(LocalNudgeTheme provides activeTheme, content = content)
}

/**
 * Detects the current light/dark mode from the Activity's configuration.
 */
fun Activity.getThemeMode(): ThemeMode {
    // Only the night bits of uiMode are compared. If resources or configuration is null, the
    // result is null, and that counts as light.
    val nightMode = resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
    return if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
        ThemeMode.DARK
    } else {
        ThemeMode.LIGHT
    }
}

/**
 * Returns the available screen height in dp.
 *
 * On API 30+ the top and bottom system bar insets are subtracted from the screen height.
 * When the insets are unavailable, or below API 30, 95% of the screen height is returned.
 */
fun Activity.getAvailableHeight(): Float? {
    return computeAvailableHeight(this)
}

private fun computeAvailableHeight(activity: Activity?): Float? {
    if (activity == null) return null
    val totalDp = activity.resources.configuration.screenHeightDp.toFloat()
    // From API 30 on, a missing content view skips the insets and leads to the 95% estimate.
    val decorView = activity.findViewById<ViewGroup>(android.R.id.content)

    if (Build.VERSION.SDK_INT >= 30 && decorView != null) {
        try {
            val insets = ViewCompat.getRootWindowInsets(decorView)
                ?.getInsets(WindowInsetsCompat.Type.systemBars())
            if (insets != null) {
                val density = activity.resources.displayMetrics.density
                // Insets are in pixels and are divided by density to match screenHeightDp. For
                // example, 800 dp total with 72 px top and 144 px bottom at density 3 gives 800 -
                // 24 - 48 = 728.
                val topDp = insets.top / density
                val bottomDp = insets.bottom / density
                return totalDp - topDp - bottomDp
            }
        } catch (e: Exception) {
            // Fall through to the estimate below.
        }
        // Estimate used when the insets are unavailable.
        return totalDp * 0.95f
    }

    // Below API 30 no insets are read; report 95% of the total height.
    return totalDp * 0.95f
}

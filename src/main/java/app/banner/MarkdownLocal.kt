/*
 * Provides the text-animation queue of the nudge being drawn, so animated texts of one nudge
 * reveal one after another and keep their progress across remounts. Outside a provider each read
 * gets a fresh queue.
 */
package app.banner

import androidx.compose.runtime.staticCompositionLocalOf

internal val markdownLocal = staticCompositionLocalOf { TaskQueue() }

/*
 * Whether the survey widgets are drawn as a visible-only (non-answering) widget; while true the
 * choice rows and rating buttons draw a neutral border whatever is selected. Nothing provides it
 * yet, so it reads false.
 */
package app.ui.locals

import androidx.compose.runtime.compositionLocalOf

val LocalWidgetVisible = compositionLocalOf { false }

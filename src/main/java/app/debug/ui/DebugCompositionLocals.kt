/*
 * Composition locals published by ModalSheetContent for everything drawn inside the debug sheet:
 * the sheet's view state (bug report draft and discard dialog) and the current DebugScreen. Both
 * are null outside the sheet.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf

internal val debugStateLocal = compositionLocalOf<DebugViewState?> { null }

internal val debugMenuLocal = compositionLocalOf<MutableState<DebugScreen>?> { null }

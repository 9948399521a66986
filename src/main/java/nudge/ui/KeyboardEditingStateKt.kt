/*
 * When the provided KeyboardEditingState reports isEditing, nudge content is wrapped in a full-screen box
 * that stays clear of the system bars and the on-screen keyboard; otherwise the content is drawn
 * as is. Each side is padded by its system bar inset, and the bottom by whichever is larger, the
 * bottom bar inset or the keyboard overlap, so content rises above the keyboard. An effect keyed
 * on keyboard visibility records that editing began, and when the keyboard later hides it clears
 * focus, ends editing and resets that flag.
 */
package nudge.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager

/**
 * Static local: providing a different value recomposes the whole subtree below the provider, and a
 * read with no provider gets a fresh KeyboardEditingState.
 */
internal val keyboardEditingState = staticCompositionLocalOf(KeyboardStateFactory)

@Composable
internal fun KeyboardAwareNudgeContent(content: @Composable () -> Unit) {
    val state = keyboardEditingState.current
    if (state.isEditing) {
        KeyboardEditingFullscreenBox { content() }
        return
    }
    content()
}

@Composable
internal fun KeyboardEditingFullscreenBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val density = LocalDensity.current
    val systemBarsInsets by rememberSystemBarInsets()
    val overlap by rememberKeyboardOverlapBottomPx()
    val isKeyboardShown = rememberIsKeyboardVisible()
    val button = keyboardEditingState.current
    val focusManager = LocalFocusManager.current
    var editingEnabled by remember { mutableStateOf(false) }

    LaunchedEffect(isKeyboardShown) {
        if (isKeyboardShown) {
            editingEnabled = true
        } else if (editingEnabled && button.isEditing) {
            // Keyboard dismissed after editing: drop focus from the input field.
            focusManager.clearFocus()
            button.endEditing()
            editingEnabled = false
        }
    }

    // Pixel insets become dp through the current density; for example a 48px bottom bar and an
    // 800px overlap at density 2 give max(24dp, 400dp), so 400dp of bottom padding.
    Box(
        modifier = modifier.fillMaxSize().padding(
            start = with(density) { systemBarsInsets.left.toDp() },
            top = with(density) { systemBarsInsets.top.toDp() },
            end = with(density) { systemBarsInsets.right.toDp() },
            bottom = maxOf(
                with(density) { systemBarsInsets.bottom.toDp() },
                with(density) { overlap.toInt().toDp() },
            ),
        ),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}

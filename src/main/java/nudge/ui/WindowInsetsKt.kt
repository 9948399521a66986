/*
 * Tracks the space taken by the keyboard and the system bars for nudge layouts. Each composable
 * remembers a state, fills it once, and then refreshes it from a global layout listener. That
 * listener is removed when the view changes or leaves composition. The keyboard overlap listener
 * is attached to the root view, while the others are attached to the current view.
 */
package nudge.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import kotlin.math.max

/**
 * Bottom overlap in pixels: the larger of the IME inset and the part of the root view
 * hidden below the visible window frame.
 */
fun getBottomInset(view: android.view.View): Int {
  val rootInsets = ViewCompat.getRootWindowInsets(view)
  val imeBottom = rootInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0

  val rootView = view.rootView
  // Fills the rect with the part of the window still visible; the gap between its bottom and the
  // root height counts as hidden below.
  val visibleFrame = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }
  // A root height of zero before layout gives 0, and a negative gap is clamped, so this inset
  // never goes below 0.
  val viewBasedInset = if (rootView.height <= 0) 0 else {
    (rootView.height - visibleFrame.bottom).coerceAtLeast(0)
  }

  // For example, an IME inset of 850 px with root height 2400 and visible bottom 1500 gives
  // max(850, 900) = 900.
  return max(imeBottom, viewBasedInset)
}

/**
 * Composable function to detect if the keyboard is currently visible
 */
@Composable
fun rememberIsKeyboardVisible(): Boolean {
  val view = LocalView.current
  val isKeyboardVisible = remember { mutableStateOf(false) }

  DisposableEffect(view) {
    val listener = object : DefaultLifecycleObserver {
      private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // The keyboard counts as visible when the root view is more than 200 px taller than this
        // view.
        val heightDiff = view.rootView.height - view.height
        val threshold = 200
        isKeyboardVisible.value = heightDiff > threshold
      }

      fun applyListener() {
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
      }

      fun removeListener() {
        // A dead observer cannot be changed, so removal is skipped once it is no longer alive.
        if (view.viewTreeObserver.isAlive) {
          view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
      }
    }
    listener.applyListener()

    onDispose {
      listener.removeListener()
    }
  }

  return isKeyboardVisible.value
}

@Composable
public fun rememberKeyboardOverlapBottomPx(): State<Int> {
  val view = LocalView.current
  val overlap = remember { mutableStateOf(0) }
  DisposableEffect(view) {
    // Read at once so callers get a value before the first layout pass.
    overlap.value = getBottomInset(view)

    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
      overlap.value = getBottomInset(view)
    }

    view.rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

    onDispose {
      if (view.rootView.viewTreeObserver.isAlive) {
        view.rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
      }
    }
  }
  return overlap
}

@Composable
public fun rememberSystemBarInsets(): State<Insets> {
  val view = LocalView.current
  val insets = remember { mutableStateOf(Insets.NONE) }
  DisposableEffect(view) {
    fun updateInsets() {
      val currentInsets =
        ViewCompat.getRootWindowInsets(view)
      // When no insets are attached yet, the last value is kept, starting from Insets.NONE.
      if (currentInsets != null) {
        insets.value =
          currentInsets.getInsets(WindowInsetsCompat.Type.systemBars())
      }
    }

    updateInsets()

    val listener = ViewTreeObserver.OnGlobalLayoutListener {
      updateInsets()
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)

    onDispose {
      if (view.viewTreeObserver.isAlive) {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
      }
    }
  }
  return insets
}

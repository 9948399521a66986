/*
 * Small modifier and image-scale helpers shared by the nudge UI.
 */
package nudge.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import engagement.types.ImageMeta

/**
 * Conditional modifier helper
 */
@Composable
fun Modifier.conditional(
  condition: Boolean,
  modifier: @Composable Modifier.() -> Modifier
): Modifier {
  return if (condition) {
    // The lambda runs on a fresh Modifier, so its result is appended to this chain rather than
    // built on top of it.
    this.then(modifier(Modifier))
  } else {
    this
  }
}

/**
 * Parses the image scale (e.g. "75%" or "0.75") into a multiplier.
 * A trailing "%" divides the number by 100; missing or unparsable values give 1.
 */
internal fun ImageMeta.parseFraction(): Float {
  val s = style?.scale?.trim()
  if (s.isNullOrEmpty()) return 1f
  if (s.endsWith("%")) {
    // For example "75%" gives 0.75, "abc%" falls back to 1, and "0.5" gives 0.5.
    val num = s.dropLast(1).toFloatOrNull() ?: return 1f
    return (num / 100f)
  }
  return (s.toFloatOrNull() ?: 1f)
}

/**
 * Clickable without the ripple or any other press indication.
 */
@Composable
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
  clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)

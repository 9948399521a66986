package app.debug.ui

import androidx.compose.runtime.MutableState

/**
 * A no-argument function that always yields null instead of a state holder.
 */
internal object NullResultProvider : Function0<MutableState<Any?>?> {
  override fun invoke(): MutableState<Any?>? = null
}

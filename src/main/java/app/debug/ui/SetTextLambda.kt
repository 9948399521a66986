/*
 * Passes each text change into the given string state through setQuery.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class SetTextLambda(private val state: MutableState<String>) {
  fun onTextChanged(it: String) {
    setQuery(state, it)
  }
}

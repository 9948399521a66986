/*
 * Fills an empty selected id with the nudge's variant id, and never overwrites an existing
 * selection.
 */
package app.debug.ui

import engagement.types.Nudge
import t0.L0_2

private suspend fun initialValueCoroutine(source: Nudge?, state: L0_2<Int?>): Unit {
    if (peekSelectedId(state) == null) {
      updateSelectedId(state, source?.variantId)
    }
  }

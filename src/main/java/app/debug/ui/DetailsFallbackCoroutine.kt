/*
 * Switches the tab to DETAILS whenever the current step reads null, and otherwise leaves the tab
 * unchanged.
 */
package app.debug.ui

import t0.L0_2
import t0.h2_2

private suspend fun detailsFallbackCoroutine(step: h2_2, tab: L0_2<TextTriple>): Unit {
      if (currentStep(step) == null) {
        updateTab(tab, TextTriple.DETAILS)
      }
    }

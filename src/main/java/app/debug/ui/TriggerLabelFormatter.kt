/*
 * Returns the triple's first string, followed by " · " and the second string when the second is
 * non-null.
 */
package app.debug.ui

import engagement.types.Nudge

object TriggerLabelFormatter {

    fun format(trigger: Triple<String, String?, String?>): String {
        return trigger.second?.let { "${trigger.first} · $it" } ?: trigger.first
    }
}

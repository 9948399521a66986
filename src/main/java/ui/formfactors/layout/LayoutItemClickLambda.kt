/*
 * Forwards every clicked JsonPayload to handler.addResponse. The class holds no state beyond the
 * handler, so every repeated click reaches it.
 */
package ui.formfactors.layout

import engagement.types.JsonPayload
import ui.survey.ResponseStore

internal class LayoutItemClickLambda(private val handler: ResponseStore) : (JsonPayload) -> Unit {
    fun onItemClick(item: JsonPayload) {
        handler.addResponse(item)
    }

    override fun invoke(item: JsonPayload) {
        onItemClick(item)
    }

}

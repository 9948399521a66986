/*
 * Forwards every selected JsonPayload to handler.addResponse, exactly as the click adapter does.
 * The class keeps no state besides the handler.
 */
package ui.formfactors.layout

import engagement.types.JsonPayload
import ui.survey.ResponseStore

internal class LayoutItemSelectLambda(private val handler: ResponseStore) : (JsonPayload) -> Unit {
    fun onItemSelect(item: JsonPayload) {
        handler.addResponse(item)
    }

    override fun invoke(item: JsonPayload) {
        onItemSelect(item)
    }

}

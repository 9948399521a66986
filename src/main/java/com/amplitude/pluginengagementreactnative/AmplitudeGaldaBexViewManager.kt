/*
 * Exposes GaldaBexView to React Native as AmplitudeGaldaBexView, creating one per JS element,
 * passing the identifier prop on and registering the onCardChanged direct event.
 */
package com.amplitude.pluginengagementreactnative

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class AmplitudeGaldaBexViewManager : SimpleViewManager<GaldaBexView>() {
    companion object {
        const val NAME = "AmplitudeGaldaBexView"
    }

    override fun getName(): String = NAME

    /**
     * The event name here must match the one GaldaBexView passes to receiveEvent, or JS never
     * sees the callback.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return mapOf(
            "onCardChanged" to mapOf(
                "registrationName" to "onCardChanged",
            ),
        )
    }

    @ReactProp(name = "identifier")
    fun setIdentifier(
        view: GaldaBexView,
        identifier: String?,
    ) {
        view.identifier = identifier
    }

    override fun createViewInstance(context: ThemedReactContext): GaldaBexView = GaldaBexView(context)
}

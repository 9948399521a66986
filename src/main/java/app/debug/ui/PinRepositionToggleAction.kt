/*
 * Invoked with the new switch value, it updates the held state first, then the preferences from
 * the first controller's engagement, then the auto-hide on the second controller.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState
import platform.support.PreferenceStore

// Stores, persists and applies the pin reposition setting.
internal class PinRepositionToggleAction(private val viewModelA: DebugOverlayController, private val viewModelB: DebugOverlayController, private val pinState: MutableState<Boolean>) : (Boolean) -> Unit {
    fun onPinRepositionToggled(value: Boolean) {
        setOtherFlag(pinState, value)

        val prefs: PreferenceStore? = viewModelA.engagement.getDeviceInfo()
        // When there are no preferences, the value is kept only in state and is not persisted.
        prefs?.putBoolean("debug_pinReposition", value)

        if (value) {
            viewModelB.startAutoHide()
        } else {
            viewModelB.cancelAutoHide()
        }
    }

    override fun invoke(value: Boolean) {
        onPinRepositionToggled(value)
    }
}

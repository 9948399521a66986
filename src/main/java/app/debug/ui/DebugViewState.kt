/*
 * Holds the debug view's fields as Compose state, so composables that read them recompose when
 * they change.
 */
package app.debug.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DebugViewState {
    var message by  mutableStateOf("")
    var label by  mutableStateOf("")
    var query by  mutableStateOf("")
    var expanded by  mutableStateOf(false)
    var enabled by  mutableStateOf(false)
    var onSubmit by  mutableStateOf<(()->Unit)?>(null)
    
    /**
     * Only the three text fields are cleared. expanded, enabled and onSubmit keep their current
     * values.
     */
    fun reset(){
        message = ""
        label = ""
        query = ""
    }
}

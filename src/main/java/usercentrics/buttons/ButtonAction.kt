/*
 * Maps the button type enums of the consent model and of the SDK onto one shared set of button
 * actions.
 */
package usercentrics.buttons

import app.consent.model.ConsentAction2
import com.usercentrics.sdk.ButtonType

enum class ButtonAction {
    ACCEPT_ALL,
    DENY_ALL,
    SAVE,
    MORE,
    OK;
    companion object {
        /**
         * OK has no ButtonType counterpart, so only predefined buttons can map to it.
         */
        fun fromPredefinedType(type: ConsentAction2) = when (type) {
            ConsentAction2.ACCEPT_ALL -> ACCEPT_ALL
            ConsentAction2.DENY_ALL -> DENY_ALL
            ConsentAction2.SAVE_SETTINGS -> SAVE
            ConsentAction2.MANAGE_SETTINGS -> MORE
            ConsentAction2.OK -> OK
        }

        fun fromButtonType(type: ButtonType) = when (type) {
            ButtonType.ACCEPT_ALL -> ACCEPT_ALL
            ButtonType.DENY_ALL -> DENY_ALL
            ButtonType.SAVE -> SAVE
            ButtonType.MORE -> MORE
        }
    }
}

/*
 * Maps the button type enums of the consent model and of the SDK onto one shared set of button
 * actions.
 */
package usercentrics.buttons

import app.consent.model.ConsentButtonType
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
        fun fromPredefinedType(type: ConsentButtonType) = when (type) {
            ConsentButtonType.ACCEPT_ALL -> ACCEPT_ALL
            ConsentButtonType.DENY_ALL -> DENY_ALL
            ConsentButtonType.SAVE_SETTINGS -> SAVE
            ConsentButtonType.MANAGE_SETTINGS -> MORE
            ConsentButtonType.OK -> OK
        }

        fun fromButtonType(type: ButtonType) = when (type) {
            ButtonType.ACCEPT_ALL -> ACCEPT_ALL
            ButtonType.DENY_ALL -> DENY_ALL
            ButtonType.SAVE -> SAVE
            ButtonType.MORE -> MORE
        }
    }
}

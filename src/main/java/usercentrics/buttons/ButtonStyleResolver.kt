/*
 * Picks a button's theme customization by its action and its label by its type.
 */
package usercentrics.buttons

import app.consent.model.ButtonLabels
import app.theme.UCButtonCustomization
import app.theme.ThemeData
import com.usercentrics.sdk.ButtonType

object ButtonStyleResolver {
    /**
     * The when covers every action, so a new ButtonAction fails to compile until it gets a branch.
     */
    fun customizationFor(action: ButtonAction, theme: ThemeData): UCButtonCustomization = when (action) {
        ButtonAction.ACCEPT_ALL -> theme.buttonTheme.acceptAll
        ButtonAction.DENY_ALL -> theme.buttonTheme.denyAll
        ButtonAction.SAVE -> theme.buttonTheme.save
        // MORE takes the manage customization, while its label comes from labels.more.
        ButtonAction.MORE -> theme.buttonTheme.manage
        ButtonAction.OK -> theme.buttonTheme.ok
    }

    /**
     * Has no OK branch, unlike customizationFor.
     */
    fun labelFor(type: ButtonType, labels: ButtonLabels): String = when (type) {
        ButtonType.ACCEPT_ALL -> labels.acceptAll
        ButtonType.DENY_ALL -> labels.denyAll
        ButtonType.SAVE -> labels.save
        ButtonType.MORE -> labels.more
    }
}

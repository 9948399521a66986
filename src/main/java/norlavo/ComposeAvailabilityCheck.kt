/*
 * Reports whether Compose is usable: touching AndroidComposeView's companion throws when the class
 * cannot load, which yields false; otherwise the result is true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package norlavo

import androidx.compose.ui.platform.AndroidComposeView

internal class ComposeAvailabilityCheck : () -> Boolean {

    override fun invoke(): Boolean =
        try {
            AndroidComposeView.Companion !== null
        } catch (ignored: Throwable) {
            false
        }

    companion object {
        val instance: ComposeAvailabilityCheck = ComposeAvailabilityCheck()
    }
}

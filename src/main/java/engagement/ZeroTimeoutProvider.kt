/*
 * A provider function that returns a new, default-constructed InactivityTimer on every call.
 */
package engagement

import app.tap.InactivityTimer

internal object ZeroTimeoutProvider : () -> InactivityTimer {
    override fun invoke(): InactivityTimer {
        return InactivityTimer()
    }
}

/*
 * Which consent banner is showing, so that only one is shown at a time; reset() when it is gone.
 */
package banner

import app.consent.settings.BannerController

object BannerManager {
    var current: BannerController? = null

    fun reset() {
        current = null
    }
}

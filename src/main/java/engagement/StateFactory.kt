/*
 * Creates a new MultiTapDetector each time it is invoked.
 */
package engagement

import app.tap.MultiTapDetector

internal object StateFactory : () -> MultiTapDetector {
    override fun invoke(): MultiTapDetector = MultiTapDetector()
}

/*
 * Detaches one global layout listener from its observer and skips the call once that observer is
 * no longer alive.
 */
package engagement

import android.view.ViewTreeObserver

internal class GlobalLayoutRemover(
    private val observer: ViewTreeObserver,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener,
) : () -> Unit {
    override fun invoke() {
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(listener)
        }
    }
}

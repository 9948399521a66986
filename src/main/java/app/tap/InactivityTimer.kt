/*
 * Runs a two-stage timer on the main looper. Construction arms a one-off timeout that only sets
 * expired. Once expired, each restart call rearms an idle timer that calls onTimeout unless
 * another restart or a reset comes first.
 */
package app.tap

import android.os.Handler
import android.os.Looper

/**
 * [timeoutMillis] après la création, l'état "expiré" est atteint.
 * Ensuite, chaque appel à [restart] relance un timer de [idleMillis] à la fin duquel [onTimeout] est appelé.
 */
class InactivityTimer(
    private val timeoutMillis: Long = 60_000,
    private val idleMillis: Long = 5_000,
) {
    var onTimeout: (() -> Unit)? = null

    private var expired = false
    private var timeoutHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    private var idleHandler: Handler? = null
    private var idleRunnable: Runnable? = null

    init {
        startTimeout()
    }

    private fun startTimeout() {
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutRunnable = Runnable { expired = true }
        timeoutHandler?.postDelayed(timeoutRunnable!!, timeoutMillis)
    }

    fun reset() {
        expired = false
        cancelIdle()
        // This also drops the pending timeout and arms a fresh one, so restart works again once
        // it expires.
        cancelTimeout()
        startTimeout()
    }

    fun restart() {
        if (expired) {
            // Cancelling first keeps a single idle timer pending, so each quick restart pushes
            // onTimeout back by another idleMillis.
            cancelIdle()
            idleHandler = Handler(Looper.getMainLooper())
            idleRunnable = Runnable { onTimeout?.invoke() }
            idleHandler?.postDelayed(idleRunnable!!, idleMillis)
        }
    }

    private fun cancelTimeout() {
        timeoutRunnable?.let { timeoutHandler?.removeCallbacks(it) }
        timeoutHandler = null
        timeoutRunnable = null
    }

    private fun cancelIdle() {
        idleRunnable?.let { idleHandler?.removeCallbacks(it) }
        idleHandler = null
        idleRunnable = null
    }
}

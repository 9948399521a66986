/*
 * Supplies a new AtomicInteger that starts at 10 on every call.
 */
package norlavo

import java.util.concurrent.atomic.AtomicInteger

internal object AtomicCounterInit : () -> AtomicInteger {
    override fun invoke(): AtomicInteger = AtomicInteger(10)
}

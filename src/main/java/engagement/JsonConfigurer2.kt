/*
 * Passes true to both g and h on the given builder.
 */
package engagement

import sk.d_2

internal object JsonConfigurer2 : (d_2) -> Unit {
    override fun invoke(jsonBuilder: d_2) {
        jsonBuilder.g(true)
        jsonBuilder.h(true)
    }
}

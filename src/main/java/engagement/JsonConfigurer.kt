/*
 * Function object that sets two flags on a d_2 builder to true when it is invoked.
 */
package engagement

import sk.d_2

object JsonConfigurer : (d_2) -> Unit {
    override fun invoke(jsonBuilder: d_2) {
        jsonBuilder.g(true)
        jsonBuilder.h(true)
    }
}

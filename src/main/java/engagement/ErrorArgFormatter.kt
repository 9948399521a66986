/*
 * Turns each error argument into text with toString before joining.
 */
package engagement

internal object ErrorArgFormatter : (Any) -> CharSequence {
    override fun invoke(it: Any): CharSequence = it.toString()
}

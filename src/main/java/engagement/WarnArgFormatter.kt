/*
 * Turns each warning argument into text with toString before joining.
 */
package engagement

internal object WarnArgFormatter : (Any) -> CharSequence {
    override fun invoke(it: Any): CharSequence = it.toString()
}

/*
 * Turns each verbose argument into text with toString before joining.
 */
package engagement

internal object VerboseArgFormatter : (Any) -> CharSequence {
    override fun invoke(it: Any): CharSequence = it.toString()
}

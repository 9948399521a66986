/*
 * Turns each debug argument into text with toString before joining.
 */
package engagement

internal object DebugArgFormatter : (Any) -> CharSequence {
    override fun invoke(it: Any): CharSequence = it.toString()
}

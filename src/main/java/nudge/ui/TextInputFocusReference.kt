/*
 * Function object passing each focused field string to onTextInputFocusGained.
 */
package nudge.ui

internal class TextInputFocusReference(
    private val receiver: NudgeViewManager,
) : (String) -> Unit {
    override fun invoke(field: String) {
        receiver.onTextInputFocusGained(field)
    }
}

/*
 * Decides whether an EditText holds sensitive input. It checks the input-type bits first, then, on
 * API 26 and newer, matches its autofill hints against a lazily built set. Views that are not
 * EditText are never sensitive.
 */
package norlavo

import android.os.Build
import android.text.InputType
import android.view.View
import android.widget.EditText

internal object AutofillHelper {
    private val autofillHintSet by lazy(SensitiveFieldNames)

    fun isSensitiveView(view: View): Boolean {
        if (view is EditText) {
            // Phone is matched on the masked input class. Each password or email variation counts
            // when any of its bits is set in inputType.
            if (view.inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_PHONE ||
                view.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0 ||
                view.inputType and InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD != 0 ||
                view.inputType and InputType.TYPE_NUMBER_VARIATION_PASSWORD != 0 ||
                view.inputType and InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS != 0 ||
                view.inputType and InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS != 0 ||
                view.inputType and InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD != 0
            ) {
                return true
            }

            // autofillHints exists only from API 26 (O), so older devices stop after the
            // input-type check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false
            }

            // Check if the view has any autofill hints
            val hints = view.autofillHints ?: return false
            for (hint in hints) {
                if (autofillHintSet.contains(hint)) {
                    return true
                }
            }
        }
        return false
    }
}

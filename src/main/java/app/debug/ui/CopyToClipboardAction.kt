/*
 * Copies its fixed text to the Compose clipboard as an AnnotatedString and then shows a short
 * "Copied!" toast; invoking the object runs both steps.
 */
package app.debug.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyToClipboardAction(private val clipboard: ClipboardManager, private val text: String, private val context: Context) : () -> Unit {
    fun copyText() {
        clipboard.setText(AnnotatedString(text))
        Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show()
    }

    override fun invoke() {
        copyText()
    }
}

/*
 * An icon-sized button that turns a list of user properties into plain text, puts that text on the
 * clipboard, and confirms with a short toast.
 */
package app.debug.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonElement

/** Copies the user properties to the clipboard and confirms with a toast. */
@Composable
internal fun UserPropertiesCopyButton(
    properties: List<Map.Entry<String, JsonElement>>,
    clipboard: ClipboardManager,
    context: Context,
) {
    IconButton(
        onClick = {
            val text =
                if (properties.isEmpty()) {
                    "No properties"
                } else {
                    // Writes one line per property; for example, plan="pro" and locale="en" give
                    // "plan: \"pro\"\nlocale: \"en\"". The toast appears on every tap,
                    // including when the list is empty.
                    properties.joinToString("\n", transform = EntryFormatter)
                }
            clipboard.setText(AnnotatedString(text))
            Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show()
        },
        modifier = Modifier.size(24.dp),
    ) {
        Text(text = "Copy", fontSize = 14.sp)
    }
}

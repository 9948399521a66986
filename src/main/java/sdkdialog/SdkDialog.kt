/*
 * A cancelable dialog with an SDK's name and the address to read more about it.
 */
package sdkdialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.consent.model.PredefinedUISDKButtonInfo
import app.res.DialogStyles
import app.theme.ThemeData
import app.util.themedContext
import com.usercentrics.sdk.ui.components.UCTextView

class SdkDialog(private val theme: ThemeData, private val info: PredefinedUISDKButtonInfo) {
    fun show(context: Context): AlertDialog {
        val text = UCTextView(context.themedContext()).apply {
            styleBody(theme)
            text = listOfNotNull(info.label, info.url).joinToString("\n")
        }
        return AlertDialog.Builder(context, DialogStyles.dialogTheme).setCancelable(true).setView(text).show()
    }
}

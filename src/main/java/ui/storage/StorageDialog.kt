/*
 * Shows a cancelable dialog holding a StorageView for one storage-information entry. show builds
 * the data source with dismissDialog as its close callback. It then wraps the view in a themed
 * context, and showDialog keeps the shown AlertDialog so that callback can dismiss it later and
 * clear the reference.
 */
package ui.storage

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.consent.model.PredefinedUIStorageInformationButtonInfo
import app.res.DialogStyles
import app.theme.ThemeData
import app.util.isActivityFinishing
import app.util.themedContext

class StorageDialog(
    private val theme: ThemeData,
    private val storageInformation: PredefinedUIStorageInformationButtonInfo
) {

    private var dialog: AlertDialog? = null

    private fun showDialog(context: Context, view: View) {
        dialog = AlertDialog.Builder(context, DialogStyles.dialogTheme).apply {
            setCancelable(true)
            setView(view)
            create()
        }.show().also {
            // Runs on the already shown dialog, whose window then fills the screen width while its
            // height follows the content.
            it.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun dismissDialog() {
        // Dismissal is skipped when the dialog's activity is finishing, but the reference is
        // cleared either way, so repeated calls do nothing.
        dialog?.context
            ?.takeIf { context -> !context.isActivityFinishing() }
            ?.apply { dialog?.dismiss() }

        dialog = null
    }

    fun show(context: Context) {
        val viewModel = StorageInfoSource(storageInformation, this::dismissDialog)
        val contextWithTheme = context.themedContext()
        val view = StorageView(contextWithTheme, theme, viewModel)
        showDialog(context, view)
    }
}

/*
 * Opens the contact at the given lookup URI for editing. The result is true only when the editor
 * returns RESULT_OK, so cancelling gives false.
 */
package contacts

import expo.modules.kotlin.activityresult.AppContextActivityResultContract as ActivityContract
import android.app.Activity
import android.content.Context
import android.content.Intent

class EditContactContract : ActivityContract<EditContactInput, Boolean> {
    override fun createIntent(context: Context, input: EditContactInput): Intent =
        Intent(Intent.ACTION_EDIT, input.lookupKeyUri)

    override fun parseResult(input: EditContactInput, resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK
}

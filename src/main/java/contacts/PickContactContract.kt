/*
 * Opens the contacts picker over all contacts and returns the URI of the chosen contact.
 */
package contacts

import expo.modules.kotlin.activityresult.AppContextActivityResultContract as ActivityContract
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

class PickContactContract : ActivityContract<PickContactInput, Uri?> {
    override fun createIntent(context: Context, input: PickContactInput): Intent =
        Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)

    override fun parseResult(input: PickContactInput, resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) {
            intent?.data
        } else {
            null
        }
}

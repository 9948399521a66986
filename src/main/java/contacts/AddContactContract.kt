/*
 * Opens the contacts app's insert screen with prefilled data rows and reports whether that screen
 * returned RESULT_OK.
 */
package contacts

import expo.modules.kotlin.activityresult.AppContextActivityResultContract as ActivityContract
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract

class AddContactContract : ActivityContract<AddContactInput, Boolean> {
    override fun createIntent(context: Context, input: AddContactInput): Intent =
        Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).apply {
            // The extra needs an ArrayList, so the input list is copied into one.
            putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, ArrayList(input.contactValues))
        }

    override fun parseResult(input: AddContactInput, resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK
}

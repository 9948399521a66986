/*
 * Holds one launcher per contact activity contract and offers suspend calls that start each
 * activity and return its parsed result. registerLaunchers must run first, because calling a
 * launcher before then throws on its uninitialized lateinit field.
 */
package contacts

import expo.modules.kotlin.activityresult.AppContextActivityResultLauncher as ActivityLauncher
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller as ReplayState2
import android.content.ContentValues
import android.net.Uri

class ContactLaunchers {
    private lateinit var editContactLauncher: ActivityLauncher<EditContactInput, Boolean>
    private lateinit var addContactLauncher: ActivityLauncher<AddContactInput, Boolean>
    private lateinit var pickContactLauncher: ActivityLauncher<PickContactInput, Uri?>

    suspend fun addContact(contactValues: List<ContentValues>): Boolean =
        addContactLauncher.launch(AddContactInput(contactValues))

    suspend fun editContact(contactLookupKeyUri: Uri): Boolean =
        editContactLauncher.launch(EditContactInput(contactLookupKeyUri))

    suspend fun pickContact(): Uri? =
        pickContactLauncher.launch(PickContactInput())

    /**
     * Calling it again replaces all three launchers with ones from the given replay state.
     */
    suspend fun registerLaunchers(replayState: ReplayState2) {
        editContactLauncher = replayState.registerForActivityResult(EditContactContract())
        addContactLauncher = replayState.registerForActivityResult(AddContactContract())
        pickContactLauncher = replayState.registerForActivityResult(PickContactContract())
    }
}

/*
 * The contacts contracts run through the activity-result host, the contacts app answering as the
 * host's result; postal addresses written as ContentValues read back through the mapper.
 */
package glue

import android.app.Activity
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import app.contacts.PostalAddressMapper
import app.contacts.PostalLabel
import app.contacts.model.ContactAddress
import contacts.ContactLaunchers
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    /**
     * The host passes onActivityResult on to the AppContextActivityResultCaller, so that results
     * Robolectric delivers to the activity reach the launchers registered on that caller.
     */
    class HostActivity : Activity() {
        val caller = AppContextActivityResultCaller(this)

        /**
         * The Deprecated annotation is needed because Activity.onActivityResult is itself
         * deprecated.
         */
        @Deprecated("forwarded to the caller, as the host does")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            caller.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Test
    fun pickReturnsTheChosenContactAndACancelledEditReturnsFalse() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val launchers = ContactLaunchers()
        // The launchers must be registered before pickContact or editContact can launch anything.
        // runBlocking is used because registerLaunchers is a suspending function.
        runBlocking { launchers.registerLaunchers(activity.caller) }

        // With Dispatchers.Unconfined, pickContact runs on this thread up to its first suspension,
        // so the pick intent has already been started when the next line reads it. The Deferred
        // stays open until a result is delivered.
        val picked = CoroutineScope(Dispatchers.Unconfined).async { launchers.pickContact() }
        // nextStartedActivityForResult takes the intent, with its request code, that the launch
        // just started.
        val pickIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pickIntent.action)
        val chosen = Uri.parse("content://com.android.contacts/contacts/7")
        // receiveResult sends the result to the activity's onActivityResult under that intent's
        // request code, which is how it reaches the caller and completes the pick.
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, Intent().setData(chosen))
        // The pick is expected to resolve to the data URI carried by the result Intent.
        assertEquals(chosen, runBlocking { picked.await() })

        val edited = CoroutineScope(Dispatchers.Unconfined).async { launchers.editContact(chosen) }
        val editIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_EDIT, editIntent.action)
        // A cancelled edit with no data Intent is expected to resolve to false.
        shadowOf(activity).receiveResult(editIntent, Activity.RESULT_CANCELED, null)
        assertFalse(runBlocking { edited.await() })
    }

    @Test
    fun postalAddressReadsBackThroughTheMapperWithItsLabel() {
        // Builds a ContactAddress with the given label, turns it into ContentValues, lays those
        // values out as one MatrixCursor row in the mapper's projection order, and maps the row
        // back.
        fun readBack(label: PostalLabel): ContactAddress {
            val values = ContactAddress("1", "Main St 1", "Springfield", "IL", "62701", "US", label).toContentValues()
            val cursor = MatrixCursor(PostalAddressMapper.projection)
            // Every column named Data._ID gets 42, and every other column takes its value from the
            // ContentValues, which is null for a key they lack. The id asserted below is therefore
            // "42".
            cursor.addRow(PostalAddressMapper.projection.map { if (it == ContactsContract.Data._ID) 42L else values.get(it) })
            cursor.moveToFirst()
            // The written values must carry the mapper's own MIME type, so the rows they make are
            // the rows the mapper reads.
            assertEquals(PostalAddressMapper.mimeType, values.getAsString(ContactsContract.Data.MIMETYPE))
            return PostalAddressMapper.map(cursor)
        }
        val work = readBack(PostalLabel.WorkLabel)
        assertEquals("42", work.id)
        assertEquals("Springfield", work.city)
        assertEquals(PostalLabel.WorkLabel, work.label)

        // A custom label must come back with its text and with StructuredPostal.TYPE_CUSTOM as its
        // type.
        val custom = readBack(PostalLabel.CustomLabel("Cabin"))
        assertTrue(custom.label is PostalLabel.CustomLabel)
        assertEquals("Cabin", custom.label.label)
        assertEquals(StructuredPostal.TYPE_CUSTOM, custom.label.typeId)

        // An untyped label with a null label text must read back with a null label.
        val untyped = readBack(PostalLabel.UntypedLabel(null))
        assertTrue(untyped.label is PostalLabel.UntypedLabel)
        assertNull(untyped.label.label)
    }
}

/*
 * Carries the data rows used to prefill a new contact.
 */
package contacts

import android.content.ContentValues
import java.io.Serializable

data class AddContactInput(
    val contactValues: List<ContentValues>
) : Serializable

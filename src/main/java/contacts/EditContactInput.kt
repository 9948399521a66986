/*
 * Carries the lookup URI of the contact to edit.
 */
package contacts

import android.net.Uri
import java.io.Serializable

data class EditContactInput(
    val lookupKeyUri: Uri
) : Serializable

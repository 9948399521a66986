/*
 * Closed set of postal labels, each pairing a StructuredPostal type id with optional label text.
 * The mapper creates them when reading rows, and the record writes both fields back when saving.
 */
package app.contacts

import android.provider.ContactsContract.CommonDataKinds

internal sealed class PostalLabel(
  val typeId: Int?,
  val label: String? = null,
) {
  object HomeLabel : PostalLabel(CommonDataKinds.StructuredPostal.TYPE_HOME)
  object WorkLabel : PostalLabel(CommonDataKinds.StructuredPostal.TYPE_WORK)
  object OtherLabel : PostalLabel(CommonDataKinds.StructuredPostal.TYPE_OTHER)
  class CustomLabel(label: String) : PostalLabel(CommonDataKinds.StructuredPostal.TYPE_CUSTOM, label)
  /**
   * Both type id and label may be null here, and the record stores them as given.
   */
  class UntypedLabel(label: String?) : PostalLabel(null, label)
  object EmptyCustomLabel : PostalLabel(CommonDataKinds.StructuredPostal.TYPE_CUSTOM)
}

/*
 * Holds one postal address and prepares ContentValues that write it as a contacts data row. The
 * row carries the postal mime type and the type id and label taken from the PostalLabel.
 */
package app.contacts

import android.content.ContentValues
import android.provider.ContactsContract

internal abstract class PostalAddressRecord(
  val street: String?,
  val city: String?,
  val region: String?,
  val postcode: String?,
  val country: String?,
  val label: PostalLabel,
) {
  val mimeType: String = "vnd.android.cursor.item/postal-address_v2"

  /**
   * Built once at construction, so toContentValues always returns this same instance; changes one
   * caller makes to it are seen by every later call.
   */
  private val values = ContentValues().apply {
    put(ContactsContract.Data.MIMETYPE, mimeType)
    put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, street)
    put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, city)
    put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, region)
    put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, postcode)
    put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country)
    put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, label.typeId)
    put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, label.label)
  }

  open fun toContentValues(): ContentValues = values
}

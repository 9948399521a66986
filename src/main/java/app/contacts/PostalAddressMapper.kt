/*
 * Turns one contacts-provider data row for a postal address into a ContactAddress. The projection
 * lists every column that map and readLabel read by name, so each getColumnIndexOrThrow lookup
 * finds its column. readLabel then turns the stored type and label pair into a PostalLabel.
 */
package app.contacts

import android.database.Cursor
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import app.contacts.cursor.getInt
import app.contacts.cursor.getLongValue
import app.contacts.cursor.getStringOrNull
import app.contacts.ids.ContactIdConverter
import app.contacts.model.ContactAddress
import app.datasource.ContactDataSource

internal object PostalAddressMapper : ContactDataSource.ContactRowMapper<ContactAddress> {
  /**
   * Same string as StructuredPostal.CONTENT_ITEM_TYPE, so only postal-address rows match.
   */
  override val mimeType = "vnd.android.cursor.item/postal-address_v2"

  override val projection = arrayOf(
    Data._ID,
    CommonDataKinds.StructuredPostal.STREET,
    CommonDataKinds.StructuredPostal.CITY,
    CommonDataKinds.StructuredPostal.REGION,
    CommonDataKinds.StructuredPostal.POSTCODE,
    CommonDataKinds.StructuredPostal.COUNTRY,
    CommonDataKinds.StructuredPostal.TYPE,
    CommonDataKinds.StructuredPostal.LABEL,
  )

  /**
   * Reads the row at the cursor's current position; a column absent from the cursor makes
   * getColumnIndexOrThrow throw IllegalArgumentException.
   */
  override fun map(cursor: Cursor): ContactAddress =
    ContactAddress(
      id = ContactIdConverter.convert(
        cursor.getLongValue(cursor.getColumnIndexOrThrow(Data._ID))
      ),
      street = cursor.getStringOrNull(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredPostal.STREET)),
      city = cursor.getStringOrNull(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredPostal.CITY)),
      region = cursor.getStringOrNull(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredPostal.REGION)),
      postcode = cursor.getStringOrNull(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredPostal.POSTCODE)),
      country = cursor.getStringOrNull(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredPostal.COUNTRY)),
      label = readLabel(cursor),
    )

  // The label column is only read when the type is missing or custom.
  private fun readLabel(cursor: Cursor): PostalLabel {
    // "data2" is the raw column name behind StructuredPostal.TYPE; a null result selects the
    // untyped branch below.
    val typeId = cursor.getInt("data2")
    return when (typeId) {
      CommonDataKinds.StructuredPostal.TYPE_HOME -> PostalLabel.HomeLabel
      CommonDataKinds.StructuredPostal.TYPE_WORK -> PostalLabel.WorkLabel
      CommonDataKinds.StructuredPostal.TYPE_OTHER -> PostalLabel.OtherLabel
      // With no type, the label is kept as read, even when it is null too; any type other than
      // home, work or other becomes CustomLabel, or EmptyCustomLabel when its label is null.
      null -> PostalLabel.UntypedLabel(
        cursor.getStringOrNull(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredPostal.LABEL))
      )
      else -> cursor.getStringOrNull(cursor.getColumnIndexOrThrow(CommonDataKinds.StructuredPostal.LABEL))
        ?.let { PostalLabel.CustomLabel(it) } ?: PostalLabel.EmptyCustomLabel
    }
  }
}

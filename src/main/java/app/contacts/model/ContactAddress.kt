/*
 * A postal address of a contact as read from the contacts provider: the record's fields plus the
 * id of its data row.
 */
package app.contacts.model

import app.contacts.PostalAddressRecord
import app.contacts.PostalLabel

internal class ContactAddress(
    val id: String,
    street: String?,
    city: String?,
    region: String?,
    postcode: String?,
    country: String?,
    label: PostalLabel,
) : PostalAddressRecord(street, city, region, postcode, country, label)

/*
 * Turns a contacts-provider row id into the string id the contacts module hands out.
 */
package app.contacts.ids

internal object ContactIdConverter {
    fun convert(id: Long): String = id.toString()
}

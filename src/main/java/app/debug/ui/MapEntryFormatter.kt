/*
 * Renders a map entry as the prefix followed by "- key: value", with line breaks in the value
 * turned into spaces.
 */
package app.debug.ui

internal class MapEntryFormatter(private val prefix: String) : (Map.Entry<String, String>) -> CharSequence {

  override fun invoke(entry: Map.Entry<String, String>): CharSequence {
    val (key, rawValue) = entry
    // CRLF is replaced first, so "a\r\nb" becomes "a b" with one space, not two.
    val value = rawValue.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ')
    return prefix + "- " + key + ": " + value
  }
}

/*
 * Pairs image data with the string id it is stored under.
 */
package norlavo

internal class ImageRecord(
    val image: ImageData,
    val id: String
)

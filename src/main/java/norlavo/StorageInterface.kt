/*
 * What the recorder's event storage offers: list the stored files, append an event, keep a
 * preference, delete a file and measure the stored bytes.
 */
package norlavo

internal interface StorageInterface {
    fun listFileNames(): List<String>

    fun writeData(data: RrwebEvent)

    fun setPref(key: String, value: String)

    fun deleteFile(uri: String): Boolean

    fun sizeInBytes(): Long
}

/*
 * Rebuilds the list of stored files waiting for upload. Every file except the one saved as current
 * in preferences is pending. When only the current file remains and it still exists on disk, a new
 * current file is generated and the old one becomes the only pending block.
 */
package norlavo

import java.io.File
import java.io.FileNotFoundException

internal class PersistentFileRestoreCoroutine(
    private val storage: EventUploader,
) {

    suspend fun restore() {
        val persistentStorage = this.storage.storage
        try {
            val persistedUri = persistentStorage.prefs.getString(
                "persistent-storage-current-file-uri",
                null,
            )
            // Example: files a, b and c with b as current give pending a and c; if only b exists,
            // pending is b and a new current file is created.
            val fileNames = persistentStorage.listFileNames()
                .filter { it != persistedUri }

            this.storage.logger.debug(
                UploadPreparationLog(
                    uploadUris = fileNames,
                    activeUri = persistedUri,
                ),
            )

            val preSelectedUris = if (fileNames.isEmpty()) {
                if (persistedUri != null) {
                    // Size of the persisted file, or -1 when it no longer exists
                    val file = File(persistentStorage.storageDir, persistedUri)
                    val dataSize = if (!file.exists()) {
                        persistentStorage.logger.warn(DataBlockMissingLog(persistedUri))
                        -1L
                    } else {
                        file.length()
                    }
                    if (dataSize >= 0L) {
                        this.storage.storage.generateFileUri()
                        listOf(persistedUri)
                    } else {
                        emptyList()
                    }
                } else {
                    emptyList()
                }
            } else {
                fileNames
            }

            // Replaces pendingBlocks outright, so an empty list clears any earlier entries.
            this.storage.pendingBlocks = preSelectedUris
        } catch (e: FileNotFoundException) {
            // A FileNotFoundException without a message returns silently; in both cases
            // pendingBlocks is left unchanged.
            val msg = e.message ?: return
            this.storage.logger.warn(
                EventStorageNotFoundMessage(msg),
            )
        }
    }
}

/*
 * Keeps session replay events on disk as files of NUL-separated JSON entries in a private app
 * directory, and stores the name of the file being appended to in shared preferences. writeData
 * serializes each event and rejects entries that contain the delimiter. It then moves to a new
 * file once the 9 MiB cap would be exceeded, and appends. readEntries splits a file back into its
 * entries. generateFileUri names files from the session id and a sequence counter, advances that
 * counter and deletes the previous file when it holds no entries. Subclasses must also be
 * SequenceIdStorage, because serialization and naming cast this to that type.
 */
package norlavo

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.amplitude.android.norlavo.Diagnostics
import java.io.File
import java.util.LinkedList

internal abstract class PersistentStorage(
    context: Context,
    val logger: SessionLogger,
) : StorageInterface {

    /**
     * The preferences file is named "amplitude-session-replay-replay-sequence". It holds the
     * current file name and, through setPref, the sequence counter.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(
        "$STORAGE_PREFIX-$STORAGE_KEY",
        Context.MODE_PRIVATE,
    )

    /**
     * Context.getDir creates this private directory if it does not exist yet.
     */
    val storageDir: File = context.getDir(STORAGE_PREFIX, Context.MODE_PRIVATE)

    /**
     * listFiles returns null when the directory cannot be listed, and that case becomes an empty
     * list.
     */
    override fun listFileNames(): List<String> = storageDir.listFiles()?.map { it.name } ?: emptyList()

    override fun writeData(data: RrwebEvent) {
        val events = listOf(data)
        // When no name is stored yet, generateFileUri creates one and also records it as current,
        // so later writes reuse it.
        val currentFileUri = prefs.getString(CURRENT_FILE_URI_KEY, null)
        val sequenceUri = currentFileUri ?: generateFileUri()

        logger.logEvent { "Writing ${events.size} events to file for uri $sequenceUri" }

        try {
            var totalBytes = 0L
            // Each entry is followed by the delimiter: entries a and b become "a, NUL, b, NUL". If
            // every event is rejected, the content is a single delimiter, which readEntries later
            // drops as an empty piece.
            val content = events
                .map { event ->
                    val jsonString = if (event is RrwebEvent) {
                        (this as SequenceIdStorage).norlaVo.packFn(event)
                    } else {
                        null
                    }
                    when {
                        jsonString == null -> {
                            logger.logger?.error("Failed to serialize data")
                            null
                        }
                        // readEntries would split an entry that contains the NUL delimiter into
                        // pieces, so such an entry is dropped and reported instead.
                        !jsonString.contains(ENTRY_DELIMITER) -> {
                            // totalBytes sums only the serialized entries, not the delimiter bytes
                            // that joinToString adds.
                            val size = jsonString.utf8Length()
                            totalBytes += size
                            logger.logInfo { "Event to write to file: $size bytes" }
                            jsonString
                        }
                        else -> {
                            logger.logger?.error("Data contains delimiter, rejecting data")
                            Diagnostics.trackError("DelimiterInData", "PersistentStorage")
                            null
                        }
                    }
                }
                .filterNotNull()
                .joinToString(ENTRY_DELIMITER, postfix = ENTRY_DELIMITER)

            var file = File(storageDir, sequenceUri)
            // File.length is 0 for a missing file. For example, a file at 9,437,000 bytes plus a
            // 500-byte event gives 9,437,500, which is over the 9,437,184 cap, so a new file is
            // started. generateFileUri stores that name as current, so later writes go to it.
            if (file.length() + totalBytes > MAX_FILE_SIZE_BYTES) {
                val newFileUri = generateFileUri()
                file = File(storageDir, newFileUri)
                logger.logInfo {
                    "File rotation: file cap of $MAX_FILE_SIZE_BYTES has been reached, will start " +
                        "writing to a new file with URI $newFileUri"
                }
            }

            // A fresh name from rotation or from generateFileUri has no file yet, so the file is
            // created before appending.
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }

            // Append failures are reported to Diagnostics, while the outer catch only logs
            // failures in serialization or file creation.
            try {
                file.appendText(content)
                logger.logEvent { "Successfully wrote data to file ${file.name}" }
            } catch (throwable: Throwable) {
                Diagnostics.trackError(throwable, "PersistentStorage")
                logger.logError { "Failed to write data to file: ${throwable.stackTraceToString()}" }
            }
        } catch (throwable: Throwable) {
            logger.logError { "Failed to prepare data for writing: ${throwable.stackTraceToString()}" }
        }
    }

    override fun setPref(key: String, value: String) {
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        prefs.edit().putString(key, value).apply()
    }

    override fun deleteFile(uri: String): Boolean {
        val file = File(storageDir, uri)

        // A missing file logs an error and returns false instead of throwing; otherwise the result
        // is whatever File.delete returns.
        if (!file.exists()) {
            logger.logError { "Trying to clear a block that no longer exists: $uri" }
            return false
        }

        return file.delete()
    }

    /**
     * Walks storageDir breadth-first through a queue and sums file lengths; directories add only
     * the size of their contents. Returns 0 when the directory is absent, and its plain length if
     * storageDir is a file.
     */
    override fun sizeInBytes(): Long {
        if (!storageDir.exists()) {
            return 0
        }

        if (!storageDir.isDirectory) {
            return storageDir.length()
        }

        val toVisit = LinkedList<File>().apply { add(storageDir) }
        var result: Long = 0
        while (!toVisit.isEmpty()) {
            val child = toVisit.removeAt(0)
            // A queued directory may vanish between being listed and being visited, so it is
            // skipped.
            if (!child.exists()) {
                continue
            }
            child.listFiles()
                ?.let {
                    if (it.isEmpty()) {
                        return@let
                    }

                    for (f in it) {
                        if (f.isDirectory) {
                            toVisit.add(f)
                        } else {
                            result += f.length()
                        }
                    }
                }
        }

        return result
    }

    /**
     * Reads and unpacks the entries from a file
     * @return ArrayList<String> of the entries in the file or null if file missing
     */
    fun readEntries(uri: String): ArrayList<String>? {
        val file = File(storageDir, uri)

        val content = if (!file.exists()) {
            logger.logError { "Data block deleted before it could be read (uri = $uri)" }
            null
        } else {
            file.readText()
        } ?: return null

        // Splitting on the trailing delimiter leaves an empty last piece, so "a, NUL, b, NUL"
        // yields [a, b] once empty pieces are filtered out. An empty file yields an empty list.
        return content.split(ENTRY_DELIMITER).filterTo(arrayListOf()) {
            it.isNotEmpty()
        }
    }

    /**
     * Builds the name replay-sequence.v2.<encoded session id>.<sequence id>. The name uses the
     * counter before it is incremented: with counter 4 the name ends in .4, and the stored counter
     * becomes 5. The new name becomes current before the previous file is checked.
     */
    fun generateFileUri(): String {
        val previousFileURI = prefs.getString(CURRENT_FILE_URI_KEY, null)

        val storage = this as SequenceIdStorage
        val sequenceId = storage.currentSequenceId
        // URL_SAFE replaces + and / with - and _, so the encoded id cannot put a path separator
        // into the file name.
        val encodedSessionId = Base64.encodeToString(
            storage.norlaVo.customSessionId.toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP,
        )
        val fileName =
            listOf("replay-sequence", "v2", encodedSessionId, sequenceId.toString()).joinToString(
                ".",
            )
        storage.setPref(storage.sequenceIdKey, (++storage.currentSequenceId).toString())

        prefs.edit().putString(CURRENT_FILE_URI_KEY, fileName)
            .apply()

        // If prior file is empty, delete it
        if (previousFileURI != null) {
            // readEntries returns null for a missing file; in that case deleteFile only logs and
            // returns false.
            val priorFileEntries = readEntries(previousFileURI)
            if (priorFileEntries.isNullOrEmpty()) {
                deleteFile(previousFileURI)
            }
        }

        return fileName
    }

    /**
     * Starts a new file when the current one belongs to another session, so a block never mixes
     * two sessions (the upload reads the session id from the block name).
     */
    fun prepareSession(sessionId: String) {
        val current = prefs.getString(CURRENT_FILE_URI_KEY, null)
        if (current == null || SequenceIdParser.parseSequenceId(current)?.sessionId != sessionId) {
            generateFileUri()
        }
    }

    /**
     * Deletes the oldest stored blocks (lowest sequence first) while the stored bytes exceed
     * [limitBytes]; the current file is kept.
     */
    fun removeExpired(limitBytes: Long) {
        var total = sizeInBytes()
        if (total <= limitBytes) return
        val current = prefs.getString(CURRENT_FILE_URI_KEY, null)
        val oldestFirst = listFileNames()
            .filter { it != current }
            .sortedBy { SequenceIdParser.parseSequenceId(it)?.sequenceId ?: Int.MIN_VALUE }
        for (name in oldestFirst) {
            if (total <= limitBytes) break
            val size = File(storageDir, name).length()
            if (deleteFile(name)) total -= size
        }
    }

    fun totalSizeBytes(): Long = sizeInBytes()

    /** The sessions that have stored blocks. */
    fun sessionIds(): Set<String> =
        listFileNames().mapNotNullTo(LinkedHashSet()) { SequenceIdParser.parseSequenceId(it)?.sessionId }

    /** The stored blocks of one session, in sequence order; null when it has none. */
    fun blocks(sessionId: String): List<String>? =
        listFileNames()
            .mapNotNull { name -> SequenceIdParser.parseSequenceId(name)?.let { name to it } }
            .filter { it.second.sessionId == sessionId }
            .sortedBy { it.second.sequenceId }
            .map { it.first }
            .ifEmpty { null }

    companion object {
        private const val STORAGE_PREFIX = "amplitude-session-replay"
        private const val STORAGE_KEY = "replay-sequence"
        private const val CURRENT_FILE_URI_KEY = "persistent-storage-current-file-uri"
        private const val ENTRY_DELIMITER = "\u0000"
        /**
         * 9 MiB, which is 9,437,184 bytes.
         */
        internal const val MAX_FILE_SIZE_BYTES = 9L * 1024 * 1024
    }
}

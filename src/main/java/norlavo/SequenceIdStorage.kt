/*
 * Loads the sequence id from preferences at construction. When none is stored yet, it starts at 0
 * and writes that value back.
 */
package norlavo

import android.content.Context
import com.amplitude.android.sessionreplay.NorlaVoInternal

/**
 * Keeps the current replay sequence id, stored in preferences under [sequenceIdKey].
 */
internal class SequenceIdStorage(
    val norlaVo: NorlaVoInternal,
    context: Context,
    logger: SessionLogger,
) : PersistentStorage(context, logger) {
    val sequenceIdKey = "replay-storage-current-sequence-id"
    var currentSequenceId: Int

    init {
        val storedId = prefs.getString(sequenceIdKey, null)
        // The id is kept as a string and parsed, so a stored value that is not an integer makes
        // toInt throw.
        currentSequenceId = storedId?.toInt() ?: 0

        // Only a missing key is written, so an existing id is never overwritten here.
        if (storedId == null) {
            setPref(sequenceIdKey, currentSequenceId.toString())
        }
    }
}

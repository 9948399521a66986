/*
 * Suspending call that deletes the storage file named by key through the replay's storage.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class ClearStorageCoroutine(
    private val norlaVo: NorlaVoInternal,
    private val key: String,
) {

    suspend fun clearStorage() {
        norlaVo.storage.deleteFile(key)
    }
}

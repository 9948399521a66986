/*
 * Suspending call that asks the replay's storage to generate a new file URI.
 */
package norlavo

import com.amplitude.android.norlavo.NorlaVoInternal

internal class StorageResetCoroutine(
    private val norlaVo: NorlaVoInternal,
) {

    suspend fun resetStorage() {
        norlaVo.storage.generateFileUri()
    }
}

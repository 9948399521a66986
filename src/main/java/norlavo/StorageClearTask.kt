/*
 * Each run calls generateFileUri on the replay's storage and does nothing else.
 */
package norlavo

import com.amplitude.android.norlavo.NorlaVoInternal

internal class StorageClearTask(private val norlaVo: NorlaVoInternal) {
    fun run() {
        norlaVo.storage.generateFileUri()
    }
}

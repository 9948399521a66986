/*
 * Event store on the Main dispatcher. Its EventStore serves as the storeEvents callback, and it
 * holds a volatile, reassignable mask level and an optional session config.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal
import com.amplitude.android.norlavo.config.MaskLevel
import kotlinx.coroutines.Dispatchers

internal class DefaultEventStore(
    storeEvents: (List<RrwebEvent>) -> Unit,
    scope: NorlaVoInternal,
    val logger: SessionLogger,
    @Volatile var maskLevel: MaskLevel?,
    private val sessionConfig: QualityProfile?,
) : EventStoreBase<FlutterViewRecorder>(storeEvents, scope, Dispatchers.Main) {
    val flutterRecorders: MutableMap<Int, FlutterViewRecorder> get() = sessions

    val qualityProfile: QualityProfile? get() = sessionConfig

    suspend fun applyMaskLevel(level: MaskLevel?) {
        if (level != null) MaskLevelApplier(this, level).applyMaskLevel()
    }
}

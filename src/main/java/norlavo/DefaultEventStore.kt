/*
 * Event store on the Main dispatcher. Its EventStore serves as the storeEvents callback, and it
 * holds a volatile, reassignable mask level and an optional session config.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal
import com.amplitude.android.sessionreplay.config.MaskLevel
import kotlinx.coroutines.Dispatchers

internal class DefaultEventStore(
    storeEvents: EventStore,
    scope: NorlaVoInternal,
    private val logger: ReplayLogger,
    @Volatile var maskLevel: MaskLevel?,
    private val sessionConfig: SessionConfig?,
) : EventStoreBase(storeEvents, scope, Dispatchers.Main)

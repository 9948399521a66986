/*
 * Keeps the state of a suspended EventUploader.uploadBlock call owned by a NorlaVoUploader:
 * the fields hold values across suspension points, and resuming passes the result back into
 * uploadBlock with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package norlavo

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendedCallContinuation(
    val owner: NorlaVoUploader,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var storage: EventUploader? = null
    var request: RemoteConfigResult? = null
    var pendingCount: Int = 0
    var index: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label and leaves its lower bits unchanged before uploadBlock is
        // re-entered.
        label = label or Integer.MIN_VALUE
        return EventUploader.uploadBlock(owner, null, null, this)
    }
}

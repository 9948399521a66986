/*
 * Turns a batch of stored replay events into an upload request and decides how responses are
 * handled. buildRequest checks, in order, that capture is enabled, the user has not opted out, the
 * block name parses, the session is sampled and a device id exists. It returns a result with
 * status 4 at the first failed check. Otherwise it builds the batch request and counts its bytes
 * toward bandwidth throttling. send passes most responses to the base uploader, but clears the
 * block itself when the server reports the session is outside the sample.
 */
package norlavo

import com.amplitude.android.norlavo.Diagnostics
import com.amplitude.android.sessionreplay.NorlaVoInternal
import kotlinx.coroutines.async

internal class NorlaVoUploader(
    val norlaVo: NorlaVoInternal,
    storage: SequenceIdStorage,
    norlaVoDispatchers: NorlaVoDispatchers,
    norlaVoLogger: SessionLogger,
    bandwidthThrottler: BandwidthThrottler,
) : EventUploader(
        storage,
        norlaVoDispatchers,
        norlaVoLogger,
        bandwidthThrottler,
    ) {

    override fun buildRequest(
        dataItems: ArrayList<String>,
        uri: String,
    ): RemoteConfigResult {
        if (!norlaVo.resolvedCaptureEnabled) {
            return RemoteConfigResult("Session replay is disabled", 4)
        }
        if (norlaVo.optOut) {
            return RemoteConfigResult("Session is opted out", 4)
        }

        // The session and sequence ids come from the block name, not from the live session, so an
        // old block is uploaded and sampled under the session it was recorded in.
        val resolvedUri = SequenceIdParser.parseSequenceId(uri)

        if (resolvedUri == null) {
            Diagnostics.trackError("InvalidDataBlockUri", "upload")
            norlaVo.norlaVoLogger.logWarn(InvalidBlockUriLog(uri))
            return RemoteConfigResult(
                "Invalid session replay storage block uri",
                4,
            )
        }

        if (!norlaVo.sampler.isSampled(resolvedUri.sessionId)) {
            return RemoteConfigResult(
                "Session not in sample",
                4,
            )
        }

        norlaVo.norlaVoLogger.logEvent { "Uploading ${dataItems.size} events" }

        if (norlaVo.internalOptions.logPayloads) {
            norlaVo.logger?.debug(norlaVo.prettyGson.toJson(dataItems))
        }

        val deviceId = norlaVo.deviceId
            ?: return RemoteConfigResult("Device ID is not set", 4)
        val requestBuilder = norlaVo.norlaVoServer.createRequest(
            endpoint = norlaVo.getServerUrl(norlaVo.serverZone),
            apiKey = norlaVo.apiKey,
            deviceId = deviceId,
            sessionId = resolvedUri.sessionId,
            sequenceId = resolvedUri.sequenceId,
            events = dataItems,
            packageName = norlaVo.context.packageName,
            sdkVersion = norlaVo.library,
            sampleRate = norlaVo.resolvedSampleRate,
        )

        // Bytes are counted when the request is built, before send runs.
        norlaVo.bandwidthThrottler.incrementBytesCount(requestBuilder.bodySize)

        norlaVo.norlaVoLogger.logEvent(
            UploadSummaryMessage(events = dataItems, result = requestBuilder),
        )

        return requestBuilder
    }

    override suspend fun send(
        remoteConfigResult: RemoteConfigResult,
        key: String,
    ) {
        when {
            // 402 falls inside 400..499, so this branch sends it to the base handling first, even
            // if its message matches the next case.
            remoteConfigResult.statusCode == 402 -> {
                super.send(remoteConfigResult, key)
            }
            remoteConfigResult.statusCode in 400..499 &&
                remoteConfigResult.message == "Session Not In Sample" -> {
                norlaVo.norlaVoLogger.logInfo(SessionRejectedMessage)

                // Clear the stored block, do not retry
                val dispatchers = norlaVo.norlaVoDispatchers
                // Awaiting keeps send suspended until clearStorage has finished on the IO
                // dispatcher.
                dispatchers.scope.async(dispatchers.IO) {
                    ClearStorageCoroutine(norlaVo, key).clearStorage()
                }.await()
            }
            else -> {
                super.send(remoteConfigResult, key)
            }
        }
    }
}

/*
 * The recorder's diagnostics: the last error seen anywhere in the recorder (kept by trackError from
 * the catch blocks) and the payload of the "debug-info" custom event sent once per session.
 */
package com.amplitude.android.norlavo

import com.google.gson.annotations.SerializedName
import norlavo.ErrorTracker

/**
 * Diagnostics is a single process-wide object, so every catch block records into the same tracker.
 */
internal object Diagnostics {
    private val tracker = ErrorTracker()

    /**
     * Reads the tracker at each access, so it always gives the most recent record of either
     * trackError overload.
     */
    val lastError: String? get() = tracker.lastError

    /**
     * The two overloads differ only in input. A Throwable goes to recordThrowable and a plain
     * message to recordMessage, both tagged with the source.
     */
    fun trackError(throwable: Throwable, source: String) = tracker.recordThrowable(throwable, source)

    fun trackError(message: String, source: String) = tracker.recordMessage(message, source)

    /**
     * This is serialised with Gson into the "stats" object of the payload, using the
     * SerializedName keys.
     */
    data class DiagnosticsStats(
        @SerializedName("sampleRate") val sampleRate: Double,
        @SerializedName("maskLevel") val maskLevel: String,
        @SerializedName("lowMemoryMode") val lowMemoryMode: Boolean,
        @SerializedName("storageLimitBytes") val storageLimitBytes: Long,
        @SerializedName("bandwidthLimitBytes") val bandwidthLimitBytes: Int,
    )

    /**
     * Some JSON keys differ from the property names: availableMemoryMb is written as
     * "memoryClassMb", currentBufferBytes as "bufferBytes", and availHeapBytes as
     * "availableHeapBytes". A null field is left out by a default Gson instance.
     */
    data class DiagnosticPayload(
        @SerializedName("sessionId") val sessionId: String,
        @SerializedName("library") val library: String,
        @SerializedName("sdkInt") val sdkInt: Int,
        @SerializedName("lowRamDevice") val lowRamDevice: Boolean,
        @SerializedName("qualityProfile") val qualityProfile: String,
        @SerializedName("totalMemoryMb") val totalMemoryMb: Long,
        @SerializedName("memoryClassMb") val availableMemoryMb: Int?,
        @SerializedName("cpuCores") val cpuCores: Int,
        @SerializedName("cpuClockMhz") val cpuClockMhz: Int?,
        @SerializedName("manufacturer") val manufacturer: String,
        @SerializedName("stats") val stats: DiagnosticsStats,
        @SerializedName("bufferBytes") val currentBufferBytes: Long,
        @SerializedName("storageUsagePercent") val storageUsagePercent: Double,
        @SerializedName("maxHeapBytes") val maxHeapBytes: Long,
        @SerializedName("availableHeapBytes") val availHeapBytes: Long,
        @SerializedName("bufferedBlockCount") val bufferedBlockCount: Long,
        @SerializedName("lastUploadTime") val lastUploadTime: Long?,
        @SerializedName("uploadCount") val uploadCount: Int,
        @SerializedName("failureCount") val failureCount: Int,
        @SerializedName("lastError") val lastError: String?,
        @SerializedName("throttled") val throttled: Boolean,
        @SerializedName("bandwidthUsedBytes") val bandwidthUsedBytes: Long,
    )
}

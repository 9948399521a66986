/*
 * The recorder's settings as set locally and as remote config sends them: the privacy settings (mask
 * level), the sampling settings (capture on/off, sample rate) and the options of recordLog.
 */
package com.amplitude.android.norlavo.config

import com.google.gson.annotations.SerializedName

/** The local privacy settings; MEDIUM unless the host sets another level. */
data class PrivacyConfig(
    val maskLevel: MaskLevel? = MaskLevel.MEDIUM,
)

data class SamplingConfig(
    @SerializedName("captureEnabled")
    val captureEnabled: Boolean? = null,
    @SerializedName("sampleRate")
    val sampleRate: Double? = null,
)

/** The remote config answer: privacy and sampling parts, either may be missing. */
data class NorlaVoConfig(
    @SerializedName("privacyConfig")
    val privacyConfig: RemotePrivacyConfig? = null,
    @SerializedName("samplingConfig")
    val samplingConfig: SamplingConfig? = null,
)

/** The console levels of recordLog, with the name rrweb's console plugin uses. */
enum class RecordLogLevel(val rawValue: String) {
    DEBUG("debug"),
    INFO("info"),
    WARN("warn"),
    ERROR("error"),
}

/** recordLog keeps at most logCountThreshold logs per session and cuts messages to maxMessageLength. */
data class RecordLogOptions(
    val logCountThreshold: Int = 1000,
    val maxMessageLength: Int = 2000,
)

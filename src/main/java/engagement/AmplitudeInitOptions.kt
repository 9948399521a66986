/*
 * Holds the options passed to Engagement.create; every field has a default, so an empty
 * constructor gives the US server zone, WARN logging and the device's language code.
 */
package engagement

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under a fixed serial name, so the stored type tag stays the same even if the Kotlin
 * class is renamed or moved.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.AmplitudeInitOptions")
public data class AmplitudeInitOptions(
    /**
     * The server zone.
     */
    val serverZone: ServerZone = ServerZone.US,
    /**
     * Override initialization serverUrl.
     */
    var serverUrl: String? = null,
    /**
     * Override initialization cdnUrl.
     */
    var cdnUrl: String? = null,
    var mediaUrl: String? = null,
    /**
     * The locale; defaults to the device language.
     */
    val locale: String = Locale.getDefault().language,
    /**
     * The log level for the Engagement SDK. Default is [LogLevel.WARN].
     */
    public val logLevel: LogLevel = LogLevel.WARN,
    public val ignoreAnalyticsAutomaticScreenTracking: Boolean = true,
    val autoRefreshInterval: Int? = null
)

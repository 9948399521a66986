/*
 * One event as an embedded recorder (a WebView page or a Flutter view) sends it: rrweb's type,
 * timestamp and data.
 */
package com.amplitude.android.sessionreplay.internal.embedded

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

internal class EmbeddedEvent(
    @SerializedName("type") val type: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("data") val data: JsonElement?,
)

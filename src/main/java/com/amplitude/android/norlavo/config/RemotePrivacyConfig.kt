package com.amplitude.android.norlavo.config

import com.google.gson.annotations.SerializedName

/**
 * Container for privacy configuration received from the remote server.
 */
data class RemotePrivacyConfig(
    @SerializedName("defaultMaskLevel")
    val maskLevel: MaskLevel? = null,
)

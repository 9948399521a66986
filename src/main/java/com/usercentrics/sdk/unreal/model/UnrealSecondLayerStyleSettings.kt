/*
 * Serializable second-layer style with one nullable close-button flag, null when absent from
 * input.
 */
package com.usercentrics.sdk.unreal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UnrealSecondLayerStyleSettings(
    private val showCloseButton: Boolean? = null
)

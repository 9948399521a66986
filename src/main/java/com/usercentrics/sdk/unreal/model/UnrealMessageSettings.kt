/*
 * Serializable message text styling whose fields default to null or UNDEFINED, so keys missing
 * from decoded input stay unset.
 */
package com.usercentrics.sdk.unreal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UnrealMessageSettings(
    private val textSize: Float? = null,
    private val alignment: UnrealSectionAlignment = UnrealSectionAlignment.UNDEFINED,
    private val textColor: String? = null,
    private val linkTextColor: String? = null,
    private val underlineLink: Boolean? = null
)

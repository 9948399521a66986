/*
 * Section alignment as the settings JSON gives it; UNDEFINED when it is not set.
 */
package com.usercentrics.sdk.unreal.model

import kotlinx.serialization.Serializable

@Serializable
enum class UnrealSectionAlignment { UNDEFINED, START, CENTER, END }

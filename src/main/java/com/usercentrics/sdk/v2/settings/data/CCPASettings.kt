/*
 * The CCPA part of the consent settings (JSON): whether the transactions are covered by the MSPA
 * and in which mode, and whether GPP signalling is stored.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
class CCPASettings(
    val isMspaEnabled: Boolean = false,
    val mspaMode: MspaMode? = null,
    val gppSignaling: Boolean = true,
)

@Serializable
enum class MspaMode { SERVICE_PROVIDER, OPT_OUT_OPTION, NOT_APPLICABLE }

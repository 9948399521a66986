/*
 * The legal-basis translations of one language (served as JSON): the TCF labels the second layer
 * adds to restricted purposes, the vendors tab's footer entry and the controller id.
 */
package com.usercentrics.sdk.v2.translation.data

import kotlinx.serialization.Serializable

@Serializable
class LegalBasisLocalization(val labels: LegalBasisLabels = LegalBasisLabels())

@Serializable
class LegalBasisLabels(
    /** Shown on a restricted purpose; null falls back to the settings' text. */
    val restrictedText: String? = null,
    val footerLabel: String = "",
    val technologyUsed: String = "",
    val controllerIdTitle: String = "",
)

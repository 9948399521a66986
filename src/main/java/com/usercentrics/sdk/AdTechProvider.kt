/*
 * An ad-tech provider of the Google additional-consent list (served as `{base}/tcfac/acp.json`):
 * its id, name, privacy policy and whether the user consented.
 */
package com.usercentrics.sdk

import kotlinx.serialization.Serializable

@Serializable
class AdTechProvider(
    val id: Int,
    val name: String,
    val privacyPolicyUrl: String = "",
    val consent: Boolean = false,
)

/** The provider list document: the providers under "providers". */
@Serializable
class AdTechProviderList(val providers: List<AdTechProvider> = emptyList())

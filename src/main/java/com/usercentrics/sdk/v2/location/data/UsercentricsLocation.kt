/*
 * The user's location as the consent server reports it: country code and region code (a US state
 * as "US-FL" or "FL").
 */
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

@Serializable
class UsercentricsLocation(val countryCode: String = "", val regionCode: String = "") {
    fun isInUS(): Boolean = countryCode.equals("US", ignoreCase = true)

    fun isInFlorida(): Boolean = isInUS() && regionCode.uppercase().removePrefix("US-") == "FL"
}

/*
 * The data a service collects on the device (its disclosure): one entry per cookie or item.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
class ConsentDisclosureObject(val cookies: List<ConsentDisclosure> = emptyList())

@Serializable
class ConsentDisclosure(val name: String, val description: String = "", val duration: String = "")

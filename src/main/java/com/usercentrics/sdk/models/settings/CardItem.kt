/*
 * One card of a consent layer: a category or a service with its title, description, consent
 * state and whether the user may change it (essential ones may not); a category holds its services,
 * a service its details.
 */
package com.usercentrics.sdk.models.settings

import kotlinx.serialization.Serializable

@Serializable
class CardItem(
    val id: String,
    val title: String,
    val description: String? = null,
    val consent: Boolean = false,
    val disabled: Boolean = false,
    val services: List<CardItem> = emptyList(),
    val details: ServiceDetails? = null,
)

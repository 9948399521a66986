/*
 * Orders services by name and merges update lists by id.
 */
package app.consent.model

import sorting.sortedAlphabeticallyBy

/**
 * Sorts the services by name.
 */
fun getServiceNames(list: List<Service>): List<Service> {
    return list.sortedAlphabeticallyBy { it.name }
}

/**
 * Merges two lists of services, preferring updates from the second list based on ID.
 */
fun mergeServices(list: List<Service>, updates: List<Service>): List<Service> {
    val resultMap = list.associateBy { it.id }.toMutableMap()
    // Replaced ids keep their first position and new ids are appended: [a1,b1] with [b2,c2] gives
    // [a1,b2,c2].
    updates.forEach { resultMap[it.id] = it }
    return resultMap.values.toList()
}

/*
 * A shared, read-only lookup with entries only for ids 7 and 13.
 */
package app.consent.gpp

/**
 * Names of the US GPP sections by section id.
 */
abstract class GppUsSectionNames {
    companion object {
        val sectionNames = mapOf(7 to "usnat", 13 to "usfl")
    }
}

/*
 * Fails at once with an IllegalStateException whenever a ResponseStore is requested.
 */
package ui.survey

// Default for storeProvider when no store has been provided.
internal object MissingResponseFactory : () -> ResponseStore {
    override fun invoke(): ResponseStore {
        error("No Survey Response provided!")
    }
}

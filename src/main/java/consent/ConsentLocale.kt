/*
 * The consent manager both layers answer through: accept all, deny all, save a selection, close.
 * Each decision is stored on the device (ConsentStorage) and returned as a ConsentResult. Essential
 * categories are always on. A selection holds decisions per category slug or service id; a service
 * takes its own decision, else its category's, else what it had; a save keeps the TCF layer's
 * decisions (on vendors, purposes, ad-tech providers: ids of no category or service) as they are,
 * stored beside the services' and listed in the result. Close stores nothing.
 */
package consent

import app.consent.model.ServiceCategory
import app.consent.model.UserDecision
import app.consent.settings.ConsentResult
import app.consent.settings.ServiceConsent
import app.consent.settings.UserInteraction
import layer.ConsentLayer

class ConsentLocale(
    private val settingsId: String,
    private val categories: List<ServiceCategory>,
    private val storage: ConsentStorage,
) {
    /** Each service's consent now: stored, else on for essential categories only. */
    fun currentDecisions(): Map<String, Boolean> {
        val stored = storage.decisions()
        return categories.flatMap { category ->
            category.services.map { it.id to (category.isEssential || (stored[it.id] ?: false)) }
        }.toMap()
    }

    fun acceptAllResponse(consentLayer: ConsentLayer): ConsentResult =
        store(decide { _, _ -> true }, UserInteraction.ACCEPT_ALL, consentLayer)

    /** Everything that is not essential off; the selection shown is not asked. */
    fun denyAllResponse(consentLayer: ConsentLayer, selectedItems: List<UserDecision>): ConsentResult =
        store(decide { _, _ -> false }, UserInteraction.DENY_ALL, consentLayer)

    fun saveResponse(consentLayer: ConsentLayer, selectedItems: List<UserDecision>): ConsentResult {
        val chosen = selectedItems.associate { it.id to it.consent }
        val current = currentDecisions()
        val services = decide { category, service -> chosen[service] ?: chosen[category.slug] ?: current[service] ?: false }
        val tcf = selectedItems.filter { it.id !in services && categories.none { category -> category.slug == it.id } }
        return store(services + tcf.associate { it.id to it.consent }, UserInteraction.GRANULAR, consentLayer, tcf)
    }

    /** The banner closed without an answer: nothing is stored. */
    fun close(): ConsentResult = ConsentResult(settingsId, UserInteraction.NO_INTERACTION, null, consents(currentDecisions()))

    private fun decide(rule: (ServiceCategory, String) -> Boolean): Map<String, Boolean> =
        categories.flatMap { category ->
            category.services.map { it.id to (category.isEssential || rule(category, it.id)) }
        }.toMap()

    private fun store(
        decisions: Map<String, Boolean>,
        interaction: UserInteraction,
        layer: ConsentLayer,
        tcf: List<UserDecision> = emptyList(),
    ): ConsentResult {
        storage.save(settingsId, decisions, interaction)
        return ConsentResult(settingsId, interaction, layer, consents(decisions) + tcf.map { ServiceConsent(it.id, it.name, it.consent, false) })
    }

    private fun consents(decisions: Map<String, Boolean>): List<ServiceConsent> =
        categories.flatMap { category ->
            category.services.map { ServiceConsent(it.id, it.name, decisions[it.id] ?: false, category.isEssential) }
        }
}

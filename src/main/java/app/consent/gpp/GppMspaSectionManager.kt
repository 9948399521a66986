/*
 * Keeps the GPP sections held by gppInstance in line with the location, the CCPA and MSPA
 * settings, and the opt-out state. initialize is the entry point. It clears GPP or stops early,
 * hands stored sections to restoreSections, or creates and fills a new section. updateOptOuts
 * later rewrites the opt-out fields on every stored section. Every path that changes a section
 * ends with gppInstance.save(), after all of its fields are written. Sections 7 (usnat) and 13
 * (usfl) carry different fields, so the helpers switch on the section id and write nothing for
 * other ids.
 */
package app.consent.gpp

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.CCPASettings
import com.usercentrics.sdk.v2.settings.data.MspaMode

import app.consent.gpp.section.GppSection
import app.location.LocationService
import app.logging.Logger

/**
 * Manages the creation, update, and migration of GPP sections.
 *
 * Determines the section to use based on the user's current location,
 * applies the opt-out signal and opt-out state, and carries the opt-out
 * values over when the section has to change.
 */
class GppMspaSectionManager(
    private val gppInstance: GppInstance,
    private val locationService: LocationService,
    private val logger: Logger
) {
    /**
     * Initializes GPP sections or restores them from storage.
     *
     * 1. If the user location is outside the US → clear GPP
     * 2. If storageEnabled is false → skip GPP, only CCPA fallback
     * 3. If section ids are stored → restore sections (with migration if location changed)
     * 4. Otherwise creates a new section for the location
     * 5. Applies CCPA settings and the opt-out signal
     * 6. Saves the GPP state
     */
    fun initialize(settings: CCPASettings?, storageEnabled: Boolean, isOptedOut: Boolean) {
        val location = locationService.location

        // This runs before the storageEnabled check, so a false location.isInUS() clears the stored
        // sections even when storage is off.
        if (!location.isInUS()) {
            // Outside US → clear any existing GPP, only CCPA fallback
            logger.debug("GPP: User outside US (${location.countryCode}), no GPP sections")
            gppInstance.clear()
            return
        }

        // Returns without clearing or saving, so any sections that gppInstance already holds stay
        // as they are.
        if (!storageEnabled) {
            logger.debug("GPP: Signaling disabled, using CCPA fallback")
            return
        }

        val existingSectionIds = gppInstance.getExistingSectionIds()
        // Any stored id, even one other than 7 or 13, sends control to restoreSections instead of
        // creating a new section.
        if (existingSectionIds.isNotEmpty()) {
            logger.debug("GPP: Restored from storage with sections $existingSectionIds")
            restoreSections(location, existingSectionIds, settings, isOptedOut)
            return
        }

        // No stored sections — create new section from scratch
        val section = createSection(location)
        // Settings come first so that applyOptOutSignal can then raise a SaleOptOut of 2 to 1 on
        // the freshly filled section.
        applyCcpaSettings(section, settings)
        applyOptOutSignal(section, isOptedOut)
        gppInstance.save()
        logger.debug("GPP: Initialized ${section.getSectionName()} (section ${section.getId()}) for ${location.regionCode}")
    }

    /**
     * Updates opt-out state on existing GPP sections.
     * Sections with MspaServiceProviderMode active are skipped.
     */
    fun updateOptOuts(isOptedOut: Boolean) {
        // With no model there is nothing to update, and nothing is saved.
        val model = gppInstance.getGPPModel() ?: return
        @Suppress("UNCHECKED_CAST")
        val sectionIds = model.getSectionIds() as List<Int>

        for (id in sectionIds) {
            // Entries that are missing or are not a GppSection are skipped without any log.
            val section = model.getSection(id) as? GppSection ?: continue

            // A value of 1 comes from SERVICE_PROVIDER mode in applyCcpaSettings or
            // applyCcpaFallback, and such sections keep their opt-out fields.
            if (section.getField("MspaServiceProviderMode") == 1) {
                logger.debug("GPP: Service provider mode active, opt-out not applicable for ${section.getSectionName()}")
                continue
            }

            // 1 marks opted out and 2 not opted out. For example, false on section 13 writes 2 to
            // SaleOptOut and TargetedAdvertisingOptOut, and section 7 also gets SharingOptOut.
            // Other ids get no writes.
            val optOutValue = if (isOptedOut) 1 else 2
            when (id) {
                7 -> {
                    section.setField("SaleOptOut", optOutValue)
                    section.setField("SharingOptOut", optOutValue)
                    section.setField("TargetedAdvertisingOptOut", optOutValue)
                }
                13 -> {
                    section.setField("SaleOptOut", optOutValue)
                    section.setField("TargetedAdvertisingOptOut", optOutValue)
                }
            }

            // When not opted out, an active opt-out signal still updates SaleOptOut
            if (!isOptedOut) {
                // Example: SaleOptOut has just been set to 2, and a section whose
                // hasOptOutSignal() is true gets it back as 1.
                clearSaleOptOutFlag(section)
            }
        }

        // A single save after the loop persists every section, and it runs even when every section
        // was skipped.
        gppInstance.save()
    }

    /**
     * Changes SaleOptOut from 2 to 1 when the section has the opt-out signal set.
     */
    private fun clearSaleOptOutFlag(section: GppSection) {
        // Only the value 2 changes, and 0 and 1 stay, so repeated calls give the same result.
        if (section.hasOptOutSignal() && section.getField("SaleOptOut") == 2) {
            section.setField("SaleOptOut", 1)
        }
    }

    /**
     * Restores sections from storage. Handles location changes:
     * - Moving between Florida and elsewhere in the US: migrate opt-outs, change section
     */
    fun restoreSections(
        currentLocation: UsercentricsLocation,
        storedSectionIds: List<Int>,
        settings: CCPASettings?,
        isOptedOut: Boolean
    ) {
        val hasSaSection = storedSectionIds.contains(7)
        val hasFlSection = storedSectionIds.contains(13)
        // Section 13 is created whenever currentLocation.isInFlorida() is true (see createSection), so this
        // decides the target section.
        val shouldBeFlorida = currentLocation.isInFlorida()

        // Repeated here because restoreSections is public and can be called without the check in
        // initialize.
        if (!currentLocation.isInUS()) {
            gppInstance.clear() // User moved outside US → clean up GPP
            return
        }

        // Traced cases: stored [13] with f() false migrates, and [7, 13] with f() false does too.
        // [7] with f() true migrates. [7, 13] with f() true, [7] with f() false and [13] with f()
        // true all keep their section.
        val needsMigration = when {
            hasFlSection && !shouldBeFlorida -> true // Florida → non-Florida
            hasSaSection && hasFlSection && shouldBeFlorida -> false // already on FL
            hasSaSection && !hasFlSection && shouldBeFlorida -> true // non-Florida → Florida
            else -> false
        }

        if (!needsMigration) {
            // Same location type — load with current CCPA settings
            val sectionId = if (hasFlSection) 13 else 7
            val section = gppInstance.getGPPModel()?.getSection(sectionId) as? GppSection ?: return
            // Only the MSPA fields are rewritten, so the stored opt-out, notice and consent values
            // survive the restore.
            applyCcpaFallback(section, settings)
            applyOptOutSignal(section, isOptedOut)
            gppInstance.save()
            return
        }

        // Location changed → need to migrate: preserve previous opt-outs, apply new section
        val currentSectionId = if (hasFlSection) 13 else 7
        // If the source section is missing, the call ends before anything is cleared.
        val currentSection = gppInstance.getGPPModel()?.getSection(currentSectionId) as? GppSection ?: return

        // A field that is absent or not an Int migrates as 0.
        val prevSaleOptOut = currentSection.getField("SaleOptOut") as? Int ?: 0
        val prevTargetedOptOut = currentSection.getField("TargetedAdvertisingOptOut") as? Int ?: 0
        // These are read before clear(), because clear() removes the section they come from.
        val prevHaveOptedOut = currentSection.hasOptOutSignal()

        gppInstance.clear() // Remove old sections

        val newSection = createSection(currentLocation)
        // Settings write the defaults first, and the copied opt-outs below then overwrite the
        // SaleOptOut and TargetedAdvertisingOptOut values that setOptOutFlags wrote.
        applyCcpaSettings(newSection, settings)

        // Migrate opt-out values from previous section (skip in service provider mode)
        val isServiceProvider = newSection.getField("MspaServiceProviderMode") == 1
        // This reads the MspaServiceProviderMode that applyCcpaSettings just wrote, so it follows
        // the current settings, not the old section.
        if (!isServiceProvider) {
            newSection.setField("SaleOptOut", prevSaleOptOut)
            newSection.setField("TargetedAdvertisingOptOut", prevTargetedOptOut)
            // Only a move from 13 to 7 sets SharingOptOut, taking the old SaleOptOut because
            // section 13 stores none. For example, an old SaleOptOut of 1 gives SaleOptOut 1 and
            // SharingOptOut 1.
            if (newSection.getId() == 7 && hasFlSection) {
                newSection.setField("SharingOptOut", prevSaleOptOut)
            }
        }

        // The signal is on if the old section had it or the caller opts out. It is applied last so
        // that its SaleOptOut change is not overwritten.
        applyOptOutSignal(newSection, prevHaveOptedOut || isOptedOut)
        gppInstance.save()
        logger.debug("GPP: Migrated from section $currentSectionId to ${newSection.getId()}")
    }

    /**
     * Creates a new GPP section based on location.
     */
    private fun createSection(location: UsercentricsLocation): GppSection =
        if (location.isInFlorida()) gppInstance.createUsFlSection() else gppInstance.createUsNatSection()

    /**
     * Applies CCPA settings to a GPP section.
     * Sets MSPA fields, opt-out and notice fields, sensitive data consents and the version.
     */
    private fun applyCcpaSettings(section: GppSection, settings: CCPASettings?) {
        // For null settings the else branch applies the defaults and returns early, because
        // applyDefaultMspa already writes the consents and the version.
        if (settings != null) {
            if (settings.isMspaEnabled) {
                section.setField("MspaCoveredTransaction", 1)
                when (settings.mspaMode) {
                    // In service-provider mode every opt-out and notice field becomes 0.
                    MspaMode.SERVICE_PROVIDER -> {
                        section.setField("MspaServiceProviderMode", 1)
                        section.setField("MspaOptOutOptionMode", 2)
                        setOptOutFlags(section, 0)
                        setNoticeFlags(section, 0)
                    }
                    // Opt-out option mode starts each opt-out at 2, not opted out, and each notice
                    // at 1.
                    MspaMode.OPT_OUT_OPTION -> {
                        section.setField("MspaServiceProviderMode", 2)
                        section.setField("MspaOptOutOptionMode", 1)
                        setOptOutFlags(section, 2)
                        setNoticeFlags(section, 1)
                    }
                    MspaMode.NOT_APPLICABLE, null -> {
                        section.setField("MspaServiceProviderMode", 0)
                        section.setField("MspaOptOutOptionMode", 0)
                        applyDefaultMspa(section)
                        section.setField("MspaCoveredTransaction", 1)
                    }
                }
            } else {
                // MSPA not enabled in the settings
                section.setField("MspaCoveredTransaction", 2)
                section.setField("MspaServiceProviderMode", 0)
                section.setField("MspaOptOutOptionMode", 0)
                setOptOutFlags(section, 2)
                setNoticeFlags(section, 1)
            }
        } else {
            applyDefaultMspa(section)
            return
        }

        // Every non-null settings path ends here, resetting the sensitive consents to 0 and
        // setting the version for the section id.
        setSensitiveDataConsents(section)
        setVersion(section)
    }

    /**
     * Defaults used when there are no CCPA settings or no MSPA mode applies.
     */
    private fun applyDefaultMspa(section: GppSection) {
        section.setField("MspaCoveredTransaction", 2)
        section.setField("MspaServiceProviderMode", 0)
        section.setField("MspaOptOutOptionMode", 0)
        setOptOutFlags(section, 2)
        setNoticeFlags(section, 1)
        setSensitiveDataConsents(section)
        setVersion(section)
    }

    /**
     * Section 7 gets Version 2 and section 13 gets Version 1. Other ids are left unchanged.
     */
    private fun setVersion(section: GppSection) {
        when (section.getId()) {
            7 -> section.setField("Version", 2)
            13 -> section.setField("Version", 1)
        }
    }

    /**
     * Sets only the MSPA participation and mode fields from the CCPA settings,
     * used for sections restored from storage.
     */
    private fun applyCcpaFallback(section: GppSection, settings: CCPASettings?) {
        // Unlike applyCcpaSettings, null settings reset only the three MSPA fields and keep the
        // stored opt-out and notice values.
        if (settings == null) {
            section.setField("MspaCoveredTransaction", 2)
            section.setField("MspaServiceProviderMode", 0)
            section.setField("MspaOptOutOptionMode", 0)
            return
        }

        if (settings.isMspaEnabled) {
            section.setField("MspaCoveredTransaction", 1)
            when (settings.mspaMode) {
                MspaMode.SERVICE_PROVIDER -> {
                    section.setField("MspaServiceProviderMode", 1)
                    section.setField("MspaOptOutOptionMode", 2)
                }
                MspaMode.OPT_OUT_OPTION -> {
                    section.setField("MspaServiceProviderMode", 2)
                    section.setField("MspaOptOutOptionMode", 1)
                }
                MspaMode.NOT_APPLICABLE, null -> {
                    section.setField("MspaServiceProviderMode", 0)
                    section.setField("MspaOptOutOptionMode", 0)
                }
            }
        } else {
            section.setField("MspaCoveredTransaction", 2)
            section.setField("MspaServiceProviderMode", 0)
            section.setField("MspaOptOutOptionMode", 0)
        }
    }

    /**
     * The second argument is always true here. A false isOptedOut leaves the opt-out fields as
     * they are.
     */
    private fun applyOptOutSignal(section: GppSection, isOptedOut: Boolean) {
        section.setOptOutSignal(isOptedOut, true)
        if (isOptedOut) clearSaleOptOutFlag(section)
    }

    /**
     * Section 13 gets no SharingOptOut write, which is why migration from 13 to 7 fills it from
     * SaleOptOut.
     */
    private fun setOptOutFlags(section: GppSection, value: Int) {
        when (section.getId()) {
            7 -> {
                section.setField("SaleOptOut", value)
                section.setField("SharingOptOut", value)
                section.setField("TargetedAdvertisingOptOut", value)
            }
            13 -> {
                section.setField("SaleOptOut", value)
                section.setField("TargetedAdvertisingOptOut", value)
            }
        }
    }

    /**
     * For section 7 the two sensitive-data notices are always 0, whatever value is passed.
     */
    private fun setNoticeFlags(section: GppSection, value: Int) {
        when (section.getId()) {
            7 -> {
                section.setField("SharingNotice", value)
                section.setField("SaleOptOutNotice", value)
                section.setField("SharingOptOutNotice", value)
                section.setField("TargetedAdvertisingOptOutNotice", value)
                section.setField("SensitiveDataProcessingOptOutNotice", 0)
                section.setField("SensitiveDataLimitUseNotice", 0)
            }
            13 -> {
                section.setField("ProcessingNotice", value)
                section.setField("SaleOptOutNotice", value)
                section.setField("TargetedAdvertisingOptOutNotice", value)
            }
        }
    }

    private fun setSensitiveDataConsents(section: GppSection) {
        // Each call builds new lists filled with 0, so no two sections share a list instance.
        val allNoConsent = 0

        when (section.getId()) {
            7 -> {
                // Section 7 takes 16 sensitive-processing entries and section 13 takes 8. Both
                // take 3 known-child entries.
                section.setField("SensitiveDataProcessing", MutableList(16) { allNoConsent })
                section.setField("KnownChildSensitiveDataConsents", MutableList(3) { allNoConsent })
                section.setField("PersonalDataConsents", allNoConsent)
            }
            13 -> {
                section.setField("SensitiveDataProcessing", MutableList(8) { allNoConsent })
                section.setField("KnownChildSensitiveDataConsents", MutableList(3) { allNoConsent })
                section.setField("AdditionalDataProcessingConsent", allNoConsent)
            }
        }
    }
}

/*
 * The GPP data of the consent part: the model (the served GPP encoder's GppModel), read from and
 * saved to the app's default SharedPreferences under the IAB keys (IABGPP_HDR_GppString, the GPP
 * string; IABGPP_GppSID, the section ids joined by "_"), so the app and its ad libraries can read
 * it. The opt-out signal of a section without a GPC field (usfl) is kept beside it.
 */
package app.consent.gpp

import android.content.Context
import app.consent.gpp.section.GppSection
import com.iab.gpp.encoder.GppModel
import com.iab.gpp.encoder.section.UsFl
import com.iab.gpp.encoder.section.UsNat

class GppInstance(context: Context) {
    private val preferences = context.applicationContext
        .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    private val model = preferences.getString(KEY_GPP_STRING, null)?.takeIf { it.isNotEmpty() }?.let { GppModel(it) } ?: GppModel()
    private val sections = Sections()

    /** The saved GPP string, null when there is none. */
    fun gppString(): String? = preferences.getString(KEY_GPP_STRING, null)

    fun getExistingSectionIds(): List<Int> = model.sectionIds.toList()

    fun getGPPModel(): Sections? = sections

    fun createUsNatSection(): GppSection = create(UsNat.ID, UsNat.NAME, UsNat.VERSION)

    fun createUsFlSection(): GppSection = create(UsFl.ID, UsFl.NAME, UsFl.VERSION)

    /** Drops every section, in memory and in storage. */
    fun clear() {
        model.clear()
        preferences.edit().remove(KEY_GPP_STRING).remove(KEY_GPP_SID).remove(KEY_OPT_OUT_SIGNALS).apply()
    }

    fun save() {
        val ids = model.sectionIds
        preferences.edit()
            .putString(KEY_GPP_STRING, model.encode())
            .putString(KEY_GPP_SID, ids.joinToString("_"))
            .apply()
    }

    private fun create(id: Int, name: String, version: Int): GppSection {
        model.setFieldValue(name, "Version", version)
        return sections.getSection(id)!!
    }

    internal fun hasOptOutSignal(id: Int): Boolean = preferences.getStringSet(KEY_OPT_OUT_SIGNALS, emptySet())!!.contains(id.toString())

    internal fun setOptOutSignal(id: Int, signal: Boolean) {
        val ids = preferences.getStringSet(KEY_OPT_OUT_SIGNALS, emptySet())!!.toMutableSet()
        if (signal) ids.add(id.toString()) else ids.remove(id.toString())
        preferences.edit().putStringSet(KEY_OPT_OUT_SIGNALS, ids).apply()
    }

    /** The sections of the model, each as a GppSection. */
    inner class Sections {
        fun getSectionIds(): List<Int> = model.sectionIds.toList()

        fun getSection(id: Int): GppSection? =
            model.getSection(id)?.let { GppSection(model, it.id, it.name, this@GppInstance) }
    }

    companion object {
        const val KEY_GPP_STRING = "IABGPP_HDR_GppString"
        const val KEY_GPP_SID = "IABGPP_GppSID"
        private const val KEY_OPT_OUT_SIGNALS = "consent_gpp_opt_out_signals"
    }
}

/*
 * One US section of the GPP model (usnat, id 7, or usfl, id 13): its fields by IAB name and its
 * opt-out signal, which usnat carries in its GPC segment (Gpc, GpcSegmentIncluded) and usfl, having
 * none, keeps through the GppInstance.
 */
package app.consent.gpp.section

import app.consent.gpp.GppInstance
import com.iab.gpp.encoder.GppModel

class GppSection internal constructor(
    private val model: GppModel,
    private val id: Int,
    private val name: String,
    private val instance: GppInstance,
) {
    fun getId(): Int = id

    fun getSectionName(): String = name

    fun getField(name: String): Any? = model.getFieldValue(id, name)

    fun setField(name: String, value: Any) {
        model.setFieldValue(id, name, value)
    }

    fun hasOptOutSignal(): Boolean =
        if (model.hasField(id, GPC)) model.getFieldValue(id, GPC) == true else instance.hasOptOutSignal(id)

    fun setOptOutSignal(signal: Boolean, segmentIncluded: Boolean) {
        if (model.hasField(id, GPC)) {
            model.setFieldValue(id, GPC_SEGMENT_INCLUDED, segmentIncluded)
            model.setFieldValue(id, GPC, signal)
        } else {
            instance.setOptOutSignal(id, signal)
        }
    }

    private companion object {
        const val GPC = "Gpc"
        const val GPC_SEGMENT_INCLUDED = "GpcSegmentIncluded"
    }
}

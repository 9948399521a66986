package norlavo

import com.amplitude.android.norlavo.Diagnostics
import com.google.gson.annotations.SerializedName

/**
 * Custom replay record carrying a diagnostics payload, tagged "debug-info" unless another tag is
 * given.
 */
internal data class RRCustomData(
    @SerializedName("tag")
    val tag: String = "debug-info",
    @SerializedName("payload")
    val payload: Diagnostics.DiagnosticPayload,
)

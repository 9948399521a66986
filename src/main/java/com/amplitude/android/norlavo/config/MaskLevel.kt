/*
 * How much of the screen the recorder blanks: LIGHT masks only sensitive fields, MEDIUM also every
 * editable text, CONSERVATIVE all text. Remote config sends the names in lower case.
 */
package com.amplitude.android.norlavo.config

import com.google.gson.annotations.SerializedName

enum class MaskLevel {
    @SerializedName("light")
    LIGHT,

    @SerializedName("medium")
    MEDIUM,

    @SerializedName("conservative")
    CONSERVATIVE,
}

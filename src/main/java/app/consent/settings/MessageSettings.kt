/*
 * Holds optional styling for message text and its links, with every field nullable.
 */
package app.consent.settings

import android.graphics.Typeface
import com.usercentrics.sdk.SectionAlignment

data class MessageSettings(
    val font: Typeface?,
    val textSizeInSp: Float?,
    val alignment: SectionAlignment?,
    val textColor: Int?,
    val linkTextColor: Int?,
    val linkTextUnderline: Boolean?
)

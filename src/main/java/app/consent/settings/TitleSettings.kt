/*
 * Holds optional title styling, like message settings but without link options.
 */
package app.consent.settings

import android.graphics.Typeface
import com.usercentrics.sdk.SectionAlignment

data class TitleSettings(
    val font: Typeface?,
    val textSizeInSp: Float?,
    val alignment: SectionAlignment?,
    val textColor: Int?
)

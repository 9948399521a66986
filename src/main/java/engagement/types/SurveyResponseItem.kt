/*
 * A plain, unserializable record of one survey item's index and text, plus an optional otherText.
 */
package engagement.types

public data class SurveyResponseItem(
    public val index: Int,
    public val text: String,
    public val otherText: String?,
)

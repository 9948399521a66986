/*
 * Plain holder of two untyped lists and an optional otherText string, not marked Serializable.
 */
package engagement.types

@Suppress("detekt:all")
data class SurveyResponseItems(
    val indexList: List<*>,
    val textList: List<*>,
    val otherText: String?,
)

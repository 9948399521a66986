/*
 * Extension functions on NudgeStep that choose a required-field validation message from its
 * content blocks. The four survey block kinds (short text, text, list, rating) are handled alike,
 * and every other block is skipped. findMatchingText drives the search: it takes the required keys
 * from collectItemKeys, narrows them with filterAnsweredKeys, looks each one up with
 * findTextForKey, and falls back to findFirstTitle.
 */
package engagement.types

/**
 * Returns the first non-null required message in block order, even when that block's required
 * value is false or null.
 */
fun NudgeStep.findFirstTitle(): String? {
    for (block in content) {
        val candidate: String? = when (block) {
            is SurveyTextShortBlock -> block.meta.validation?.required?.message
            is SurveyTextBlock -> block.meta.validation?.required?.message
            is SurveyListBlock -> block.meta.validation?.required?.message
            is SurveyRatingBlock -> block.meta.validation?.required?.message
            else -> null
        }
        if (candidate != null) {
            return candidate
        }
    }
    return null
}

/**
 * Returns the required-field message of the first matching key, searching the filtered keys
 * (or all required keys when none pass the filter) and falling back to the first message found.
 */
fun NudgeStep.findMatchingText(surveyResponses: Map<String, JsonPayload>): String? {
    val unansweredKeys = filterAnsweredKeys(surveyResponses)

    // For example, with required keys [a, b] and only b missing or blank, just b is searched; if
    // none qualify, both a and b are searched.
    val keysToSearch = if (unansweredKeys.isEmpty()) collectItemKeys() else unansweredKeys

    for (key in keysToSearch) {
        val text = findTextForKey(key)
        if (text != null) return text
    }

    // This is reached when no searched key has a message, so the result can be the message of a
    // block that was not searched.
    return findFirstTitle()
}

fun NudgeStep.filterAnsweredKeys(surveyResponses: Map<String, JsonPayload>): List<String> {
    // Keeps the keys for which isMissingOrBlankIn returns true, in content order.
    return collectItemKeys().filter { ElementBlocks.isMissingOrBlankIn(surveyResponses, it) }
}

/**
 * True only for a MarkdownBlock whose text is empty or whitespace.
 */
fun BaseBlock.isBlankTextItem(): Boolean = this is MarkdownBlock && meta.value.isBlank()

fun NudgeStep.collectItemKeys(): List<String> {
    val keys = mutableListOf<String>()

    for (block in content) {
        // A block's uuid is collected only when its required value is exactly true.
        val key: String? = when (block) {
            is SurveyTextShortBlock -> if (block.meta.validation?.required?.value == true) block.uuid else null
            is SurveyTextBlock -> if (block.meta.validation?.required?.value == true) block.uuid else null
            is SurveyListBlock -> if (block.meta.validation?.required?.value == true) block.uuid else null
            is SurveyRatingBlock -> if (block.meta.validation?.required?.value == true) block.uuid else null
            else -> null
        }
        if (key != null) {
            keys.add(key)
        }
    }

    return keys
}

/**
 * If several blocks share the uuid, the first one with a non-null message wins.
 */
private fun NudgeStep.findTextForKey(itemKey: String): String? {
    for (block in content) {
        val text = when (block) {
            is SurveyTextShortBlock -> if (block.uuid == itemKey) {
                block.meta.validation?.required?.message
            } else {
                null
            }

            is SurveyTextBlock -> if (block.uuid == itemKey) {
                block.meta.validation?.required?.message
            } else {
                null
            }

            is SurveyListBlock -> if (block.uuid == itemKey) {
                block.meta.validation?.required?.message
            } else {
                null
            }

            is SurveyRatingBlock -> if (block.uuid == itemKey) {
                block.meta.validation?.required?.message
            } else {
                null
            }

            else -> null
        }
        if (text != null) {
            return text
        }
    }
    return null
}

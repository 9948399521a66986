/*
 * Pulls typed answers out of survey response payloads and checks them for blankness and length.
 * Each finder first requires the block's blockId to equal the requested id. It then returns a value
 * only when the payload is the matching SurveyResponse subtype, and null otherwise. The map
 * helpers either look a block up by id or scan every value, and hand the work to the single-block
 * checks.
 */
package engagement.types

object ElementBlocks {

    fun findPairBlock(block: JsonPayload?, blockId: String): Pair<Int, String>? {
        if (!matchesBlockId(block, blockId)) return null
        return when (block) {
            is SurveyResponseEmoji -> block.value to block.stringResponse
            else -> null
        }
    }

    fun findTripleBlock(block: JsonPayload?, blockId: String): SurveyResponseItems? {
        if (!matchesBlockId(block, blockId)) return null
        return when (block) {
            is SurveyResponseMultiSelect -> SurveyResponseItems(
                block.value,
                block.stringResponse,
                block.otherText
            )

            else -> null
        }
    }

    fun findIntBlock(block: JsonPayload?, blockId: String): Int? {
        if (!matchesBlockId(block, blockId)) return null
        return when (block) {
            is SurveyResponseNPS -> block.value
            else -> null
        }
    }

    fun findIntValueBlock(block: JsonPayload?, blockId: String): Int? {
        if (!matchesBlockId(block, blockId)) return null
        return when (block) {
            is SurveyResponseNumber -> block.value
            else -> null
        }
    }

    fun findTextBlock(block: JsonPayload?, blockId: String): SurveyResponseItem? {
        if (!matchesBlockId(block, blockId)) return null
        return when (block) {
            is SurveyResponseSelect -> SurveyResponseItem(
                block.value,
                block.stringResponse,
                block.otherText
            )

            else -> null
        }
    }

    fun findStringBlock(block: JsonPayload?, blockId: String): String? {
        if (!matchesBlockId(block, blockId)) return null
        return when (block) {
            is SurveyResponseText -> block.stringResponse
            else -> null
        }
    }


    fun hasOversizedBlock(map: Map<String, JsonPayload>): Boolean {
        return map.values.any { exceedsSizeLimit(it) }
    }


    /**
     * A null block has a null blockId, so it matches only a null id.
     */
    private fun matchesBlockId(block: JsonPayload?, blockId: String?): Boolean {
        return block?.blockId == blockId
    }

    fun isMissingOrBlank(block: JsonPayload?, blockId: String?): Boolean {
        // A missing block, a missing id or a type mismatch all count as blank. Only text responses
        // are checked for whitespace, so any other matching type is never blank.
        if (block == null || blockId == null || !matchesBlockId(block, blockId)) return true
        return when (block) {
            is SurveyResponseText -> block.value.trim().isBlank()
            else -> false
        }
    }


    fun isMissingOrBlankIn(map: Map<String, JsonPayload>, blockId: String?): Boolean {
        if (blockId == null) return true
        val block = map[blockId]
        return isMissingOrBlank(block, blockId)
    }

    /**
     * Oversized means longer than 1,000 characters: a 1,001-character text is oversized, while
     * exactly 1,000 is not. A null otherText counts as length 0. For multi-select, any single
     * response over the limit is enough.
     */
    fun exceedsSizeLimit(block: JsonPayload?): Boolean {
        return when (block) {
            null -> false
            is SurveyResponseText -> block.value.length > 1_000
            is SurveyResponseSelect -> block.otherText?.length ?: 0 > 1_000 || block.stringResponse.length > 1_000
            is SurveyResponseMultiSelect -> block.otherText?.length ?: 0 > 1_000 || block.stringResponse.any { it.length > 1_000 }
            else -> false
        }
    }

    /**
     * Builds the text by prefixing a minus sign, so 5 becomes "-5".
     */
    fun Int.toNegativeString(): String = "-$this"
}

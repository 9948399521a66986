/*
 * The collection helpers of CollectionUtils.kt in the call form the consent screens use
 * (CollectionUtils.nullIfEmpty(list)), keeping the list type.
 */
package app.util

object CollectionUtils {
    fun <T> nullIfEmpty(list: List<T>?): List<T>? = list.nullIfEmpty()?.let { list }

    fun filterNotBlank(list: Iterable<CharSequence>): List<CharSequence> = list.filterNotBlank()
}

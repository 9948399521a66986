/*
 * Small extension helpers: add to a list without duplicates, turn an empty collection into null,
 * drop blank text, and add to or remove from a set by flag.
 */
package app.util

internal fun <T> MutableList<T>.addIfAbsent(value: T): Boolean {
  return if (!contains(value)) add(value) else false
}

internal fun <T> Collection<T>?.nullIfEmpty(): Collection<T>? =
  if (this?.isEmpty() == true) null else this

internal fun Iterable<CharSequence>.filterNotBlank(): List<CharSequence> =
  filterNot { it.isBlank() }

internal fun <T> MutableSet<T>.addOrRemove(value: T, add: Boolean): Boolean =
  if (add) add(value) else remove(value)

package app.util

internal fun String.withHttpsScheme(): String {
  val trimmed = trim()
  return if (trimmed.contains("://")) trimmed else "https://$trimmed"
}

/*
 * Turns asset field values into strings. Media types become their MediaStore value, booleans
 * become "1" or "0", and longs are printed in decimal, with modification time first cut to whole
 * seconds.
 */
package app.media

import expo.modules.kotlin.types.EitherOfThree
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.next.records.AssetField
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal abstract class MediaFieldValues {
  companion object Formatter {
    fun formatField(field: AssetField, value: Long): String = when (field) {
      // Modification time is converted from milliseconds to whole seconds.
      AssetField.MODIFICATION_TIME -> value.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toString()
      else -> value.toString()
    }

    fun formatMediaType(mediaType: MediaType): String = mediaType.toMediaStoreValue().toString()

    /**
     * Branches are tried in order: MediaType first, then Boolean, and anything else is read as a
     * Long. Example: MODIFICATION_TIME with 1999 becomes "1", because whole seconds truncate.
     */
    fun formatValue(field: AssetField, value: EitherOfThree<Long, Boolean, MediaType>): String = when {
      value.`is`(MediaType::class) -> formatMediaType(value.get(MediaType::class))
      value.`is`(Boolean::class) -> if (value.get(Boolean::class)) "1" else "0"
      else -> formatField(field, value.get(Long::class))
    }
  }
}

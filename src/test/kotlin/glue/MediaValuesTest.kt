/*
 * Media field values formatted as MediaStore selections expect them, and the URI mapper that
 * hands a URI on unchanged.
 */
package glue

import android.net.Uri
import android.provider.MediaStore
import app.media.MediaFieldValues
import app.uri.PassthroughUriMapper
import expo.modules.kotlin.types.EitherOfThree
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import expo.modules.medialibrary.next.records.AssetField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaValuesTest {
    @Test
    fun valuesFormatAsMediaStoreExpects() {
        // Wraps the value in an EitherOfThree of Long, Boolean and MediaType, the type formatValue
        // takes.
        fun format(field: AssetField, value: Any) =
            MediaFieldValues.formatValue(field, EitherOfThree<Long, Boolean, MediaType>(value))
        // A MediaType formats as the matching MediaStore.Files.FileColumns constant, written as a
        // decimal string.
        assertEquals(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(), format(AssetField.MEDIA_TYPE, MediaType.VIDEO))
        // A Boolean formats as "1" for true and "0" for false.
        assertEquals("1", format(AssetField.MEDIA_TYPE, true))
        assertEquals("0", format(AssetField.MEDIA_TYPE, false))
        // The same 1999L formats as "1" for MODIFICATION_TIME but as "1999" for CREATION_TIME.
        // This matches whole seconds for the modification time (1999 / 1000 = 1, truncated) and
        // milliseconds for the creation time.
        assertEquals("1", format(AssetField.MODIFICATION_TIME, 1999L))
        assertEquals("1999", format(AssetField.CREATION_TIME, 1999L))
    }

    @Test
    fun passthroughMapperKeepsTheUri() {
        val uri = Uri.parse("content://media/external/images/1")
        // assertSame checks that the very same Uri instance is returned, with null as the second
        // argument.
        assertSame(uri, PassthroughUriMapper.map(uri, null))
    }
}

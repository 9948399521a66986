/*
 * Maps a URI handed to the module onto the one it reads, with the caller's options.
 */
package app.uri

import android.net.Uri

interface UriMapper {
    fun map(uri: Uri, options: Any?): Uri
}

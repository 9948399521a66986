/*
 * Identity mapper whose map returns the given URI unchanged and ignores options.
 */
package app.uri

import android.net.Uri

/** Returns URIs unchanged. */
object PassthroughUriMapper : UriMapper {
    override fun map(uri: Uri, options: Any?): Uri = uri
}

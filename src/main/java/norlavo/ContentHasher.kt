/*
 * Hashes image data strings with a shared message digest and returns the lowercase hex digest
 * together with the original input.
 */
package norlavo

/**
 * Utility class for hashing image content.
 */
internal class ContentHasher {
    companion object {
        /**
         * Generates a hash for the given image data that depends only on the
         * content itself.
         */
        fun hash(imageData: String): HashResult {
            // The digest covers the UTF-8 bytes of the string, so equal strings always give the
            // same hash.
            val digest = messageDigest.value.digest(imageData.toByteArray(Charsets.UTF_8))
            // Convert byte array to hex string
            val hexString =
                digest.joinToString("") { byte ->
                    "%02x".format(byte)
                }
            return HashResult(hexString, imageData)
        }
    }
}

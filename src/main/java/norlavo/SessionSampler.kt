/*
 * Decides deterministically whether a session is sampled by hashing its id to a fraction in [0, 1)
 * and comparing that fraction with the sample rate. Decisions are cached per session id, so
 * repeated checks skip the hashing.
 */
package norlavo

class SessionSampler(sampleRate: Number) {
    private val sampleRate: Double = sampleRate.toDouble()
    private val decisionCache: MutableMap<String, Boolean> = mutableMapOf()

    fun isSampled(sessionId: String): Boolean {
        val cached = decisionCache[sessionId]
        if (cached != null) {
            return cached
        }

        // The hash is below 2^32, so multiplying by 31 fits in a ULong, and the remainder maps the
        // id to one of a million steps. For example, a remainder of 250,000 gives 0.25, which is
        // sampled at rate 0.3 but not at 0.2.
        val result = (hash(sessionId).toULong() * 31uL) % 1_000_000uL
        // A rate of 0 samples no session and a rate of 1 samples every session, because the
        // fraction is at most 0.999999.
        val sampled = result.toDouble() / 1_000_000.0 < this.sampleRate

        decisionCache[sessionId] = sampled
        return sampled
    }

    // xxHash32 of the UTF-8 bytes, seed 0
    private fun hash(value: String): UInt {
        val prime1 = 0x9E3779B1u
        val prime2 = 0x85EBCA77u
        val prime3 = 0xC2B2AE3Du
        val prime4 = 0x27D4EB2Fu
        val prime5 = 0x165667B1u

        val data = value.toByteArray(Charsets.UTF_8)
        val length = data.size
        var h1: UInt

        var i = 0
        // Inputs of 16 bytes or more are consumed in 16-byte stripes across four accumulators;
        // shorter inputs start from prime5.
        if (length >= 16) {
            var h1a = prime1 + prime2
            var h2 = prime2
            var h3 = 0u
            var h4 = 0u - prime1

            while (i <= length - 16) {
                h1a = (h1a + ByteReader.readIntLe(data, i) * prime2).rotateLeft(13) * prime1
                h2 = (h2 + ByteReader.readIntLe(data, i + 4) * prime2).rotateLeft(13) * prime1
                h3 = (h3 + ByteReader.readIntLe(data, i + 8) * prime2).rotateLeft(13) * prime1
                h4 = (h4 + ByteReader.readIntLe(data, i + 12) * prime2).rotateLeft(13) * prime1

                i += 16
            }

            h1 = h1a.rotateLeft(1) + h2.rotateLeft(7) + h3.rotateLeft(12) + h4.rotateLeft(18)
        } else {
            h1 = prime5
        }

        // Bytes left after the stripes are mixed four at a time, then one at a time, before the
        // final avalanche shifts and multiplies.
        h1 += length.toUInt()

        while (i <= length - 4) {
            h1 = (h1 + ByteReader.readIntLe(data, i) * prime3).rotateLeft(17) * prime4
            i += 4
        }

        while (i < length) {
            h1 = (h1 + (data[i].toUInt() and 0xffu) * prime5).rotateLeft(11) * prime1
            i++
        }

        h1 = h1 xor (h1 shr 15)
        h1 *= prime2
        h1 = h1 xor (h1 shr 13)
        h1 *= prime3
        h1 = h1 xor (h1 shr 16)

        return h1
    }
}

/*
 * Pairs a function name with an optional lambda; JsObjectBinder skips entries whose block is still
 * null.
 */
package bridge

/** Holds the name and implementation of a Kotlin lambda exposed to JavaScript. */
open class JsFunctionEntry(val name: String) {
    var block: ((Array<out Any?>) -> Any?)? = null

    constructor(name: String, block: (Array<out Any?>) -> Any?) : this(name) {
        this.block = block
    }
}

/*
 * Returns a new emitter on each call: TYPEWRITER gives LinkTextTruncator and NONE gives
 * InstantEffect.
 */
package app.banner

import app.banner.AnimationType

object TextEffectFactory {
    fun create(type: AnimationType): ChunkedTextEmitter =
        when (type) {
            AnimationType.TYPEWRITER -> LinkTextTruncator()
            AnimationType.NONE -> InstantEffect()
        }
}

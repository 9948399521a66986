/*
 * How a layer's header text is aligned.
 */
package style

enum class TextAlignment { LEFT, CENTER, RIGHT }

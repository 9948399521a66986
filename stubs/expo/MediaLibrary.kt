/*
 * Stand-in for the Expo runtime's value types used by app/media: a value of one of three types,
 * the media library's media types (with their MediaStore values) and its asset fields.
 */
package expo.modules.kotlin.types

import kotlin.reflect.KClass

class EitherOfThree<A : Any, B : Any, C : Any>(private val value: Any) {
    fun `is`(type: KClass<*>): Boolean = type.isInstance(value)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: KClass<T>): T = value as T
}

/*
 * Marks the methods of a React Native module spec that JavaScript calls, so that a code shrinker
 * keeps them: the generated spec puts it on every JavaScript-callable method.
 */
package annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.CONSTRUCTOR)
annotation class MethodMarker

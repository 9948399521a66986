/*
 * Exposes the lookup as a function value; it yields null whenever the held lookup class is null.
 */
package norlavo

/**
 * Resolves the root method lookup for the held class, or returns null when the class is absent.
 */
internal object ClassLookupProvider : () -> java.lang.reflect.Method? {
    override fun invoke(): java.lang.reflect.Method? = ClassHolder.lookupClass.value?.let { RootMethodLookup.getRootMethod(it) }
}

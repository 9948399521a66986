/*
 * Exposes the lookup as a function value; it yields null whenever the held lookup class is null.
 */
package norlavo

/**
 * Resolves the root method lookup for the held class, or returns null when the class is absent.
 */
internal object ClassLookupProvider : () -> RootMethodLookup? {
    override fun invoke(): RootMethodLookup? = ClassHolder.lookupClass.value?.let { RootMethodLookup.getRootMethod(it) }
}

/*
 * Default for the customization local; each call asks ContextManager.customization().
 */
package nudge.ui

// Default factory for the customization composition local
internal object DefaultStateProvider : Function0<Customization>
{
    override fun invoke(): Customization = ContextManager.customization()
}

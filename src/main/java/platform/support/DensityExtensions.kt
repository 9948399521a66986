/*
 * Each call wraps a new ContextDensity and returns whatever the block returns; the View form uses
 * the view's context.
 */
package platform.support

import android.content.Context
import android.view.View

fun <T> Context.withContextDensity(densityBlock: (Density) -> T): T {
    return densityBlock(Density.ContextDensity(this))
}

fun <T> View.withViewDensity(densityBlock: (Density) -> T): T {
    return context.withContextDensity(densityBlock)
}

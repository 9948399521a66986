/*
 * Groups a window with a pre-draw listener, a global-layout listener and a touch listener in one
 * value.
 */
package norlavo

import android.view.ViewTreeObserver
import android.view.Window
import rf.e_2

public class WindowListenerHolder(
    public val drawListener: ViewTreeObserver.OnPreDrawListener,
    public val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
    public val touchListener: e_2,
    public val window: Window,
)

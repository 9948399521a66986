/*
 * Groups a window with a pre-draw listener, a global-layout listener and a touch listener in one
 * value.
 */
package norlavo

import android.view.ViewTreeObserver
import android.view.Window
import curtains.OnTouchEventListener

public class WindowListenerHolder(
    public val drawListener: ViewTreeObserver.OnPreDrawListener,
    public val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
    public val touchListener: OnTouchEventListener,
    public val window: Window,
)

/*
 * Supplies the React application context, and its current activity when one exists, to code that
 * needs an ActivityContextProvider.
 */
package usercentrics.reactnative

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext

class ReactAppContextProvider constructor(
    private val reactContext: ReactApplicationContext
): ActivityContextProvider {

    override fun getContext(): Context {
        return reactContext
    }

    override fun getActivity(): Activity? {
        return reactContext.currentActivity
    }
}

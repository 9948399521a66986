/*
 * Gives the consent module the app's context and the activity on screen, if any.
 */
package usercentrics.reactnative

import android.app.Activity
import android.content.Context

interface ActivityContextProvider {
    fun getContext(): Context

    fun getActivity(): Activity?
}

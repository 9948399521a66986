/*
 * Stand-in for the Expo runtime's activity-result API (the host of contacts/): a contract turns an
 * input into an intent and the activity's answer into a result; a caller registers contracts and
 * hands out launchers that start the intent and suspend until the activity's result comes back.
 * The host forwards its activity's onActivityResult to the caller.
 */
package expo.modules.kotlin.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred

interface AppContextActivityResultContract<I : Serializable, O> {
    fun createIntent(context: Context, input: I): Intent

    fun parseResult(input: I, resultCode: Int, intent: Intent?): O
}

interface AppContextActivityResultLauncher<I : Serializable, O> {
    suspend fun launch(input: I): O
}

class AppContextActivityResultCaller(private val activity: Activity) {
    private val pending = HashMap<Int, (Int, Intent?) -> Unit>()
    private var nextRequestCode = 1

    suspend fun <I : Serializable, O> registerForActivityResult(
        contract: AppContextActivityResultContract<I, O>,
    ): AppContextActivityResultLauncher<I, O> = object : AppContextActivityResultLauncher<I, O> {
        override suspend fun launch(input: I): O {
            val result = CompletableDeferred<O>()
            val requestCode = nextRequestCode++
            pending[requestCode] = { resultCode, data -> result.complete(contract.parseResult(input, resultCode, data)) }
            activity.startActivityForResult(contract.createIntent(activity, input), requestCode)
            return result.await()
        }
    }

    /** Called by the host from its activity's onActivityResult. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pending.remove(requestCode)?.invoke(resultCode, data)
    }
}

/*
 * Context helpers of the consent banner: find the Activity behind a context, strip a theme
 * overlay, tell whether the activity is going away, wrap in the banner's theme, open a URL and copy
 * a text to the clipboard.
 */
package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import app.res.DialogStyles

fun Context.asActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.asActivity()
    else -> null
}

/** The context without theme wrappers laid over it; an Activity is its own. */
fun Context.asNonThemedContext(): Context = when {
    this is Activity -> this
    this is ContextThemeWrapper -> baseContext.asNonThemedContext()
    this is androidx.appcompat.view.ContextThemeWrapper -> baseContext.asNonThemedContext()
    else -> this
}

fun Context.isFinishingOrDestroyed(): Boolean {
    val activity = asActivity() ?: return false
    return activity.isFinishing || activity.isDestroyed
}

fun Context.isActivityFinishing(): Boolean = asActivity()?.isFinishing == true

fun Context.themedContext(): Context = ContextThemeWrapper(this, DialogStyles.viewTheme)

object ContextUtils {
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    fun copyToClipboard(context: Context, text: String, label: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label ?: text, text))
    }
}

/*
 * View helpers of the consent screens: accessibility label, uniform padding, dp to px, inflating
 * a layout into a parent.
 */
package app.util

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object ViewUtils {
    fun setLabel(view: View, label: String?) {
        view.contentDescription = label
    }

    fun applyPadding(view: View, padding: Int) {
        view.setPaddingRelative(padding, padding, padding, padding)
    }
}

object DimenUtils {
    fun toPx(dp: Int, context: Context): Int = toPxFloat(dp, context).toInt()

    fun toPxFloat(dp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
}

fun Int.dpToPx(context: Context): Int = DimenUtils.toPx(this, context)

fun ViewGroup.inflate(layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)

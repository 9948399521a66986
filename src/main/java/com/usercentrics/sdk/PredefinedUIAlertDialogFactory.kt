/*
 * Builds and shows the dialog that hosts the consent banner's root view: no title, transparent
 * window across the screen's width at the bottom, optionally full screen and padded below the
 * status bar. allowDismiss lets the back key (and a touch outside) cancel it; a cancel reports
 * through onDismissListener, a dismiss from code does not.
 */
package com.usercentrics.sdk

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.res.DialogStyles
import java.util.WeakHashMap

object PredefinedUIAlertDialogFactory {
    private val statusBarPaddingAdded = WeakHashMap<View, Int>()

    fun create(
        context: Context,
        customBottomSheet: View,
        allowDismiss: Boolean,
        addStatusBarPadding: Boolean,
        windowFullscreen: Boolean,
        onDismissListener: () -> Unit,
    ): AlertDialog {
        (customBottomSheet.parent as? ViewGroup)?.removeView(customBottomSheet)
        if (addStatusBarPadding) {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
            val previousAdded = statusBarPaddingAdded.put(customBottomSheet, statusBarHeight) ?: 0
            customBottomSheet.setPaddingRelative(
                customBottomSheet.paddingStart, customBottomSheet.paddingTop - previousAdded + statusBarHeight,
                customBottomSheet.paddingEnd, customBottomSheet.paddingBottom,
            )
        }
        val dialog = AlertDialog.Builder(context, DialogStyles.bannerTheme)
            .setView(customBottomSheet)
            .setCancelable(allowDismiss)
            .setOnCancelListener { onDismissListener() }
            .create()
        dialog.setCanceledOnTouchOutside(allowDismiss)
        dialog.show()
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            if (windowFullscreen) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        return dialog
    }
}

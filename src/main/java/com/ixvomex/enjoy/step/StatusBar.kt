/*
 * Status bar helpers: a transparent bar with light or dark icons, the platform's status bar
 * height, and a fragment entry point that styles its host activity.
 */
package com.ixvomex.enjoy.step

import android.app.Activity
import android.content.Context
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

object StatusBarUtils {
    /** Transparent status bar; dark icons when [darkText]; content below it unless [fitsSystemWindows] is false. */
    @JvmStatic fun setStatusBar(activity: Activity, darkText: Boolean, fitsSystemWindows: Boolean) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, fitsSystemWindows)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkText
    }

    /**
     * This variant always keeps content clear of the system bars.
     */
    @JvmStatic fun setStatusBarStyle(activity: Activity, darkText: Boolean) = setStatusBar(activity, darkText, true)

    @JvmStatic fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of zero means the platform has no such dimension, so the height falls back to 0
        // pixels.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

object StatusBarHelper {
    @JvmStatic fun applyStatusBar(fragment: Fragment, darkText: Boolean) {
        // Does nothing while the fragment has no activity.
        fragment.activity?.let { StatusBarUtils.setStatusBarStyle(it, darkText) }
    }
}


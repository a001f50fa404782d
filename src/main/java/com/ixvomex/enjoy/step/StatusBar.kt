package com.ixvomex.enjoy.step

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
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

    @JvmStatic fun setStatusBarStyle(activity: Activity, darkText: Boolean) = setStatusBar(activity, darkText, true)

    @JvmStatic fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

object StatusBarHelper {
    @JvmStatic fun applyStatusBar(fragment: Fragment, darkText: Boolean) {
        fragment.activity?.let { StatusBarUtils.setStatusBarStyle(it, darkText) }
    }

    @JvmStatic fun with(fragment: Fragment) = SystemBarStyler.with(fragment.requireActivity())
}

/** Collects the system-bar settings of one activity; [apply] puts them on its window. */
class SystemBarStyler private constructor(private val activity: Activity) {
    private var transparentStatusBar = false
    private var transparentNavigationBar = false
    private var darkStatusBarText = false
    private var fitsSystemWindows = true
    private var titleBarViewId = View.NO_ID

    fun transparentStatusBar() { transparentStatusBar = true }
    fun transparentNavigationBar() { transparentNavigationBar = true }
    fun setDarkStatusBarText(dark: Boolean) { darkStatusBarText = dark }
    fun setFitsSystemWindows(fits: Boolean) { fitsSystemWindows = fits }

    /** A view at the top of the layout that is given the status bar's height. */
    fun setTitleBarView(id: Int) { titleBarViewId = id }

    fun init() = apply()

    fun apply() {
        val window = activity.window
        val statusBarColor = window.statusBarColor
        StatusBarUtils.setStatusBar(activity, darkStatusBarText, fitsSystemWindows)
        if (!transparentStatusBar) window.statusBarColor = statusBarColor
        if (transparentNavigationBar) window.navigationBarColor = Color.TRANSPARENT
        activity.findViewById<View>(titleBarViewId)?.let {
            it.layoutParams.height = StatusBarUtils.getStatusBarHeight(activity)
            it.requestLayout()
        }
    }

    companion object {
        @JvmStatic fun with(activity: Activity) = SystemBarStyler(activity)
    }
}

/*
 * Wraps the permission_prefs file, which is fetched through App on every call, so App.onCreate
 * must have run first. The defaults are a consent time of 0 (which StepRepository reads as not
 * agreed), a request state of 0, and false for both flags. Setters use apply, so readers see new
 * values at once while the disk write follows.
 */
package com.ixvomex.enjoy.step

import android.content.Context
import android.content.SharedPreferences
import com.elrivel.tool.app.App

/** Privacy consent, permission-request progress and settings flags. */
object PermissionPrefs {
    private val prefs: SharedPreferences
        get() = App.getInstance().getSharedPreferences("permission_prefs", Context.MODE_PRIVATE)

    @JvmStatic fun getPrivacyAgreedTime() = prefs.getLong("privacy_agreed_time", 0)
    @JvmStatic fun setPrivacyAgreedTime(time: Long) = prefs.edit().putLong("privacy_agreed_time", time).apply()
    @JvmStatic fun isToggleEnabled() = prefs.getBoolean("toggle_enabled", false)
    @JvmStatic fun setToggleEnabled(enabled: Boolean) = prefs.edit().putBoolean("toggle_enabled", enabled).apply()
    @JvmStatic fun getRequestState() = prefs.getInt("request_state", 0)
    @JvmStatic fun setRequestState(state: Int) = prefs.edit().putInt("request_state", state).apply()
    @JvmStatic fun isTipShown() = prefs.getBoolean("tip_shown", false)
    @JvmStatic fun setTipShown(shown: Boolean) = prefs.edit().putBoolean("tip_shown", shown).apply()
}

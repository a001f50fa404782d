/*
 * Process-wide store for launch state, the step count, a last date and a last sensor value, backed
 * by the step_repository preferences file. The single instance is created when the class loads,
 * but every accessor fetches the preferences through App, so calls must follow App.onCreate.
 */
package com.ixvomex.enjoy.step

import android.content.Context
import android.content.SharedPreferences
import com.elrivel.tool.app.App

/** Step counts and launch data, kept in SharedPreferences. */
class StepRepository private constructor() {
    private val prefs: SharedPreferences
        get() = App.getInstance().getSharedPreferences("step_repository", Context.MODE_PRIVATE)

    fun setLaunched(launched: Boolean) = prefs.edit().putBoolean("launched", launched).apply()
    fun getLaunchCount() = prefs.getInt("launch_count", 0)
    fun setLaunchCount(count: Int) = prefs.edit().putInt("launch_count", count).apply()
    fun getStepCount() = prefs.getLong("step_count", 0)
    fun setStepCount(count: Long) = prefs.edit().putLong("step_count", count).apply()
    fun getLastDate() = prefs.getLong("last_date", 0)
    fun setLastDate(time: Long) = prefs.edit().putLong("last_date", time).apply()
    fun getLastSensorValue() = prefs.getLong("last_sensor_value", 0)
    fun setLastSensorValue(value: Long) = prefs.edit().putLong("last_sensor_value", value).apply()
    /**
     * Consent is stored in PermissionPrefs; the default time of 0 means not agreed.
     */
    fun isPrivacyAgreed() = PermissionPrefs.getPrivacyAgreedTime() > 0

    companion object {
        private val instance = StepRepository()
        @JvmStatic fun getInstance() = instance
    }
}

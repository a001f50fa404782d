/*
 * Every accessor reaches the preferences through App, so none of them may run before App.onCreate.
 * Writes use apply, which updates memory at once and writes to disk later.
 */
package com.ixvomex.enjoy.step

import android.content.Context
import android.content.SharedPreferences
import com.elrivel.tool.app.App
import java.time.LocalDate

/** Today's eight glasses of water, the checked-in dates and the daily goal. */
object CheckInStore {
    private val prefs: SharedPreferences
        get() = App.getInstance().getSharedPreferences("check_in", Context.MODE_PRIVATE)
    /**
     * The key is rebuilt on every call from today's date, so each day gets its own key, and a save
     * made after midnight lands under the new day.
     */
    private val waterKey get() = "water_" + LocalDate.now()

    /**
     * Returns eight "false" entries when nothing is stored for today; otherwise it returns the
     * saved list split at commas.
     */
    @JvmStatic fun load(): ArrayList<String> =
        ArrayList(prefs.getString(waterKey, null)?.split(",") ?: List(8) { "false" })

    @JvmStatic fun save(states: ArrayList<String>) = prefs.edit().putString(waterKey, states.joinToString(",")).apply()
    @JvmStatic fun checkedDates(): ArrayList<String> = ArrayList(prefs.getStringSet("checked_dates", emptySet())!!)
    @JvmStatic fun saveCheckedDates(dates: List<String>) = prefs.edit().putStringSet("checked_dates", dates.toSet()).apply()
    @JvmStatic fun setDailyGoal(goal: Int) = prefs.edit().putInt("daily_goal", goal).apply()
    @JvmStatic fun getDailyGoal() = prefs.getInt("daily_goal", 0)
}

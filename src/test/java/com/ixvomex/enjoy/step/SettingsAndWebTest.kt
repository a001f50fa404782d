/*
 * Robolectric tests for the settings tab of MainActivity and for SettingActivity, AboutUsActivity
 * and WebViewActivity. Each row click is checked by the class of the next started activity. The
 * tests also cover the switch preference, the feedback dialog's empty-input check, the status bar
 * being restored on resume, and back handling in the web view.
 */
package com.ixvomex.enjoy.step

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.core.view.WindowInsetsControllerCompat
import com.elrivel.tool.ui.AboutUsActivity
import com.elrivel.tool.ui.WebViewActivity
import com.elrivel.tool.ui.tools.MainActivity
import com.elrivel.tool.ui.tools.SettingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsAndWebTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Each call consumes one started intent, so successive clicks are checked in the order they
     * launched.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    private fun cls(a: Activity) = next(a).component!!.className
    private fun lightBar(a: Activity) = WindowInsetsControllerCompat(a.window, a.window.decorView).isAppearanceLightStatusBars
    /**
     * Sends both key down and key up, since the Activity handles back on key up.
     */
    private fun backKey(a: Activity) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { a.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    private fun <T : Activity> run(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup()
    @Test fun settingsTab() {
        // Set before the activity is built, so the switch is expected to start checked.
        PermissionPrefs.setToggleEnabled(true)
        val mc = run(MainActivity::class.java); val main = mc.get()
        // Menu item id 2 selects the settings page; idle lets ViewPager2 attach its fragment.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = 2; idle()
        val f = main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val b = f.binding
        assertEquals(View.GONE, b.icon.visibility)
        // Clears the light status bar so the pause and resume below show whether it is applied
        // again.
        WindowInsetsControllerCompat(main.window, main.window.decorView).isAppearanceLightStatusBars = false
        mc.pause().resume(); idle()
        assertTrue("initStatusBar on resume", lightBar(main))
        b.frameFirst.performClick(); assertEquals(AboutUsActivity::class.java.name, cls(main))
        b.frameThird.performClick(); assertEquals(WebViewActivity::class.java.name, cls(main))
        b.frameFourth.performClick(); assertEquals(WebViewActivity::class.java.name, cls(main))
        assertTrue(b.toggle.isChecked)
        // A click on the row flips both the switch and the stored preference, and a second click
        // restores them.
        b.contentLayout.performClick()
        assertFalse(b.toggle.isChecked); assertFalse(PermissionPrefs.isToggleEnabled())
        b.contentLayout.performClick()
        assertTrue(b.toggle.isChecked); assertTrue(PermissionPrefs.isToggleEnabled())
        b.frameSecond.performClick()
        val d = ShadowDialog.getLatestDialog() as FeedbackDialog
        val submit = d.findViewById<View>(R.id.submit_button)
        submit.performClick()
        // The toast for empty input is kept so the check after a valid submit can show that a
        // different toast appeared.
        val empty = ShadowToast.getTextOfLatestToast()
        assertNotNull(empty); assertTrue(d.isShowing)
        d.findViewById<EditText>(R.id.feedback_input).setText("ok")
        submit.performClick()
        assertNotEquals(empty, ShadowToast.getTextOfLatestToast()); assertFalse(d.isShowing)
    }
    @Test fun settingActivity() {
        val a = run(SettingActivity::class.java).get()
        // Row order differs from the tab: here the third row opens About Us and the first row
        // opens the web view.
        a.binding.frameThird.performClick(); assertEquals(AboutUsActivity::class.java.name, cls(a))
        a.binding.frameFirst.performClick(); assertEquals(WebViewActivity::class.java.name, cls(a))
        a.binding.icon.performClick(); assertTrue(a.isFinishing)
    }
    @Test fun aboutUs() {
        val a = run(AboutUsActivity::class.java).get()
        assertEquals(a.getString(R.string.version_format, ""), a.findViewById<android.widget.TextView>(R.id.version_text).text.toString())
        a.findViewById<View>(R.id.first_link).performClick(); assertEquals(WebViewActivity::class.java.name, cls(a))
        a.findViewById<View>(R.id.second_link).performClick(); assertEquals(WebViewActivity::class.java.name, cls(a))
        a.findViewById<View>(R.id.back).performClick(); assertTrue(a.isFinishing)
    }
    @Test fun webViewShowsAndLoadsDataExtraSinceAllKeysAreHiddenEmpty() {
        val host = run(Activity::class.java).get()
        // The title bar and the loaded URL are both expected to show the fourth argument, "data",
        // not "url" or "title".
        WebViewActivity.start(host, "url", "title", "data")
        val i = next(host)
        assertEquals(WebViewActivity::class.java.name, i.component!!.className)
        val w = run(WebViewActivity::class.java, i).get()
        assertEquals("data", w.binding.titleBar.titleText.text.toString())
        val sw = shadowOf(w.binding.webView)
        assertEquals("data", sw.lastLoadedUrl)
        // With history present, back goes back in the web view instead of finishing; only the
        // title bar's button closes the activity.
        sw.setCanGoBack(true); backKey(w)
        assertEquals(1, sw.goBackInvocations); assertFalse(w.isFinishing)
        w.binding.titleBar.backButton.performClick(); assertTrue(w.isFinishing)
        // A fresh activity built from the same intent has no history, so back finishes it without
        // calling goBack.
        val w2 = run(WebViewActivity::class.java, i).get()
        backKey(w2)
        assertEquals(0, shadowOf(w2.binding.webView).goBackInvocations); assertTrue("left to Activity", w2.isFinishing)
    }
}

/*
 * Robolectric tests of the start flow and the home tab. The splash tests launch through the
 * launcher intent and check launch counting, the privacy and retain dialogs, the StepService start
 * and the timer that opens MainActivity. The main tests cover tab and pager sync, the step count
 * on the home tab, the one-time tip, the entry links and the activity-recognition permission flow.
 * Helpers that read started services or activities consume them, so each check sees the next
 * start.
 */
package com.ixvomex.enjoy.step

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS
import android.os.Looper.getMainLooper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.elrivel.tool.service.StepService
import com.elrivel.tool.ui.SplashActivity
import com.elrivel.tool.ui.tools.*
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartAndHomeTest {
    /**
     * Counts StepPermissionGrantedEvent posts while it is registered with the default EventBus.
     */
    class Sink { var n = 0; @Subscribe fun on(e: StepPermissionGrantedEvent) { n++ } }
    private val app = RuntimeEnvironment.getApplication()
    private val repo get() = StepRepository.getInstance()
    /**
     * Advances the main looper clock by ms and runs whatever falls due; the default of 0 only runs
     * tasks already pending.
     */
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun splash(flag: Boolean = false): SplashActivity {
        val i = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, i.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, i.putExtra(SplashActivity.EXTRA_FLAG, flag)).setup().get()
    }
    private inline fun <reified T> FragmentActivity.frag() = supportFragmentManager.fragments.filterIsInstance<T>()
    /**
     * Pops the next started service, so false also covers the case where no service was started.
     */
    private fun serviceStarted() = shadowOf(app).nextStartedService?.component?.className == StepService::class.java.name
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    private fun counting(s: SplashActivity) {
        assertTrue(repo.isPrivacyAgreed())
        assertEquals(View.VISIBLE, s.binding.progressBar.visibility)
        assertEquals(View.VISIBLE, s.binding.progressLabel.visibility)
    }
    /**
     * Checks that exactly ACTIVITY_RECOGNITION was requested, then returns a result to the pending
     * permission request. A grant of 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
     */
    private fun answer(a: Activity, grant: Int) {
        val s = shadowOf(a)
        assertArrayEquals(arrayOf(ACTIVITY_RECOGNITION), s.lastRequestedPermission.requestedPermissions)
        s.receiveResult(s.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES,
            arrayOf(ACTIVITY_RECOGNITION)).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(grant))); idle()
    }
    private fun main(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    @Test fun firstRunAgree() {
        val s = splash()
        assertEquals(1, repo.getLaunchCount())
        val p = s.frag<PrivacyPolicyDialog>().single()
        assertTrue(p.requireDialog().isShowing)
        assertFalse(repo.isPrivacyAgreed())
        p.binding.agreeButton.performClick(); idle()
        assertTrue(s.frag<PrivacyPolicyDialog>().isEmpty())
        counting(s); assertTrue(serviceStarted())
        // The splash timer opens MainActivity between 9.5 and 10.1 seconds after agreeing, and
        // finishes the splash within the next second.
        idle(9500); assertNull(started(s))
        idle(600); assertEquals(MainActivity::class.java.name, started(s)); assertFalse(s.isFinishing)
        idle(1000); assertTrue(s.isFinishing)
    }

    @Test fun rejectThenRetain() {
        val s = splash()
        s.frag<PrivacyPolicyDialog>().single().binding.rejectButton.performClick(); idle()
        assertTrue(s.frag<PrivacyPolicyDialog>().isEmpty())
        val r = s.frag<PrivacyRetainDialog>().single()
        assertTrue(r.requireDialog().isShowing); assertFalse(serviceStarted())
        r.binding.agreeButton.performClick(); idle()
        assertTrue(s.frag<PrivacyRetainDialog>().isEmpty())
        counting(s); assertTrue(serviceStarted())
        idle(10100); assertEquals(MainActivity::class.java.name, started(s))
        // An agreed time of 0 makes the next splash ask again, as the second run below shows.
        PermissionPrefs.setPrivacyAgreedTime(0)
        val s2 = splash()
        // The launch count carries across splash instances within the test.
        assertEquals(2, repo.getLaunchCount())
        s2.frag<PrivacyPolicyDialog>().single().binding.rejectButton.performClick(); idle()
        s2.frag<PrivacyRetainDialog>().single().binding.exitButton.performClick(); idle()
        assertTrue(s2.isFinishing); assertFalse(repo.isPrivacyAgreed()); assertFalse(serviceStarted())
    }

    @Test fun laterRun() {
        // Calling the application's onCreate directly shows that StepService starts there only
        // after privacy is agreed through a non-zero time.
        app.onCreate(); assertFalse(serviceStarted())
        PermissionPrefs.setPrivacyAgreedTime(1000)
        app.onCreate(); assertTrue(serviceStarted())
        // With the flag set, the splash skips the privacy dialog and, once the timer ends,
        // finishes without starting MainActivity.
        val s = splash(true)
        assertTrue(s.frag<PrivacyPolicyDialog>().isEmpty())
        counting(s)
        idle(11100)
        assertNull(started(s)); assertTrue(s.isFinishing)
    }

    @Test fun mainTabs() {
        val c = main(); val m = c.get()
        val nav = m.findViewById<BottomNavigationView>(R.id.bottom_nav)!!
        val pager = m.findViewById<ViewPager2>(R.id.view_pager)!!
        assertEquals(listOf(R.string.a3, R.string.mf, R.string.rc).map { m.getString(it) },
            (0 until nav.menu.size()).map { nav.menu.getItem(it).title!!.toString() })
        // Pager swipes are disabled. The checks below show that the bar and the pager follow each
        // other both ways, with item ids 1 and 2 matching pages 1 and 2.
        assertFalse(pager.isUserInputEnabled)
        assertTrue(m.frag<HomeFragment>().single().isResumed)
        nav.selectedItemId = 2; idle()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1; idle()
        assertEquals(1, nav.selectedItemId); assertTrue(nav.menu.getItem(1).isChecked)
        c.pause().stop().destroy()
    }

    @Test fun home() {
        repo.setStepCount(5)
        val c = main(); val m = c.get()
        val h = m.frag<HomeFragment>().single()
        val b = FragmentHomeBinding.bind(h.requireView())
        // The expected text is the count followed by the az string, so 5 gives "5" plus that
        // suffix.
        fun shows(n: Long) = assertEquals("$n" + m.getString(R.string.az), b.stepCount.text.toString())
        shows(5)
        repo.setStepCount(6); c.pause().resume(); idle(); shows(6)
        // Checked right after post with no idle, so the refresh must happen within the post call.
        repo.setStepCount(7); EventBus.getDefault().post(StepUpdateEvent()); shows(7)
        repo.setStepCount(8); EventBus.getDefault().post(DateChangeEvent()); shows(8)
        val tip = m.window.decorView.findViewById<View>(R.id.s7)!!
        assertFalse(PermissionPrefs.isTipShown())
        tip.performClick()
        // Clicking the tip removes it and records it as shown, so a second MainActivity does not
        // add it.
        assertNull(m.window.decorView.findViewById<View>(R.id.s7)); assertTrue(PermissionPrefs.isTipShown())
        val m2 = main()
        assertNull(m2.get().window.decorView.findViewById<View>(R.id.s7)); m2.pause().stop().destroy()
        for ((v, t) in listOf(b.waterEntry to EightWaterActivity::class, b.bmiEntry to BmiClcActivity::class, b.lifeTipsEntry to LifeTipsActivity::class)) {
            v.performClick(); assertEquals(t.java.name, started(m))
        }
        fun click() { b.stepPanel.performClick(); idle() }
        // With the permission not granted, a step panel click shows the permission card for the
        // first group.
        click()
        assertEquals(View.VISIBLE, b.permissionCard.visibility)
        assertEquals(Permissions.group.title(), b.permissionTitle.text.toString())
        assertEquals(Permissions.group.description(), b.permissionDescription.text.toString())
        val sink = Sink(); EventBus.getDefault().register(sink)
        // Granting posts one StepPermissionGrantedEvent, resets the request state to 0 and hides
        // the card.
        shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION); answer(m, 0)
        EventBus.getDefault().unregister(sink)
        assertEquals(1, sink.n); assertEquals(0, PermissionPrefs.getRequestState())
        assertEquals(View.GONE, b.permissionCard.visibility)
        shadowOf(app).denyPermissions(ACTIVITY_RECOGNITION)
        // A denial raises the request state to 1 and switches the card to the alternate group; the
        // dialog's negative button then hides the card.
        click(); answer(m, -1)
        assertEquals(1, PermissionPrefs.getRequestState())
        assertEquals(View.VISIBLE, b.permissionCard.visibility)
        assertEquals(PermissionGroupAlt.group.title(), b.permissionTitle.text.toString())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick(); idle()
        assertEquals(View.GONE, b.permissionCard.visibility)
        // A second denial reaches state 2. After that, a click requests nothing, since the last
        // request object is unchanged, and shows PermissionDeniedDialog instead.
        click(); answer(m, -1)
        assertEquals(2, PermissionPrefs.getRequestState())
        val n = shadowOf(m).lastRequestedPermission
        click()
        assertSame(n, shadowOf(m).lastRequestedPermission)
        assertTrue(m.frag<PermissionDeniedDialog>().single().requireDialog().isShowing)
        shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION)
        // Once the permission is granted, a panel click toasts the a1 string with the current
        // count, 8.
        b.stepPanel.performClick()
        assertEquals(m.getString(R.string.a1, "8"), ShadowToast.getTextOfLatestToast())
        c.pause().stop().destroy()
    }

    @Test fun rationale() {
        val c = main(); val m = c.get(); val h = m.frag<HomeFragment>().single()
        var res = ""
        // Each round opens the rationale dialog, whose positive button shows the "L" label.
        // Positive leads to a system request answered with grant, and negative requests nothing.
        fun ask(btn: Int, grant: Int?) {
            PermissionChecker.requestWithRationale(h, "T", "L", ACTIVITY_RECOGNITION, onGranted = { res += "g" }, onDenied = { res += "d" })
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(d.isShowing); assertEquals("L", d.getButton(BUTTON_POSITIVE).text.toString())
            val before = shadowOf(m).lastRequestedPermission
            d.getButton(btn).performClick(); idle()
            if (grant == null) assertSame(before, shadowOf(m).lastRequestedPermission) else answer(m, grant)
        }
        // The rounds give granted, denied and dismissed. Both the denial and the negative button
        // call onDenied, so the result is "gdd".
        ask(BUTTON_POSITIVE, 0); ask(BUTTON_POSITIVE, -1); ask(BUTTON_NEGATIVE, null)
        assertEquals("gdd", res)
        c.pause().stop().destroy()
    }
}

/*
 * Robolectric tests for the water-cup tracker, the life tips list, the check-in tab and
 * Rotate3dAnimation. The tracker must save switch states on pause, restore them on create and
 * reload them on DateChangeEvent. The check-in tab turns saved dates into progress out of 365,
 * validates the goal dialog and adds today after a 30-minute timer.
 */
package com.ixvomex.enjoy.step

import android.os.Looper.getMainLooper
import android.view.View
import android.view.animation.Transformation
import android.widget.*
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elrivel.tool.ui.tools.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ToolsAndCheckInTest {
    private fun idle(d: Duration = Duration.ZERO) = shadowOf(getMainLooper()).idleFor(d)
    /**
     * Finds cup_switch1 to cup_switch8 by resource name, so list index 0 is cup 1.
     */
    private fun cups(a: EightWaterActivity) =
        (1..8).map { a.requireViewById<SwitchCompat>(a.resources.getIdentifier("cup_switch$it", "id", a.packageName)) }
    private fun states(a: EightWaterActivity) = cups(a).map { it.isChecked.toString() }
    /**
     * Eight "true"/"false" strings in the form CheckInStore saves and loads; list(2, 7) marks only
     * the third and eighth cups.
     */
    private fun list(vararg on: Int) = ArrayList((0..7).map { (it in on).toString() })

    @Test
    fun eightWaterSavesRestoresAndReloads() {
        CheckInStore.save(list(0))
        val c = buildActivity(EightWaterActivity::class.java).setup()
        assertEquals(list(0), states(c.get()))
        cups(c.get()).let { it[0].isChecked = false; it[2].isChecked = true; it[7].isChecked = true }
        // Pausing alone must write the current switch states to the store.
        c.pause()
        assertEquals(list(2, 7), CheckInStore.load())
        c.stop().destroy()
        val c2 = buildActivity(EightWaterActivity::class.java).setup()
        assertEquals(list(2, 7), states(c2.get()))
        CheckInStore.save(list(5))
        // The event makes the open activity reload from the store without being recreated.
        EventBus.getDefault().post(DateChangeEvent())
        assertEquals(list(5), states(c2.get()))
        c2.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(c2.get()))
    }

    @Test
    fun lifeTipsListsItemsAndBackCloses() {
        val a = buildActivity(LifeTipsActivity::class.java).setup().get()
        val rv = a.requireViewById<RecyclerView>(R.id.list)
        val ad = rv.adapter as LifeTipsAdapter
        assertEquals(0, ad.itemCount)
        ad.setItems(listOf(LifeTipItem("T1", "C1"), LifeTipItem("T2", "C2")))
        // Lets the RecyclerView lay out the new rows before its children are counted.
        idle()
        assertEquals(2, rv.childCount)
        val v = rv.getChildAt(1)
        assertEquals("T2", v.requireViewById<TextView>(R.id.tip_title).text)
        assertEquals("C2", v.requireViewById<TextView>(R.id.tip_content).text)
        a.requireViewById<View>(R.id.back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun checkInTab() {
        CheckInStore.saveCheckedDates(listOf("2024-01-01", "2024-01-02", "2024-01-03"))
        val mc = buildActivity(MainActivity::class.java).setup()
        val m = mc.get()
        // Jumps straight to page 1 without a smooth scroll; idle then creates CheckInFragment.
        m.requireViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        idle()
        val f = m.supportFragmentManager.fragments.filterIsInstance<CheckInFragment>().single()
        val v = f.requireView()
        val bar = v.requireViewById<ProgressBar>(R.id.progress_bar)
        // Progress is dates × max / 365 in integer math; with a max of 1000, three dates give 8
        // and four give 10.
        assertEquals(3 * bar.max / 365, bar.progress)
        assertEquals(StatusBarUtils.getStatusBarHeight(m),
            (v.requireViewById<View>(R.id.container).layoutParams as ConstraintLayout.LayoutParams).topMargin)
        val goal = v.requireViewById<View>(R.id.dialog_value_text)
        fun dialog(): android.app.Dialog { goal.performClick(); idle(); return ShadowDialog.getLatestDialog() }
        fun confirm(d: android.app.Dialog, s: String) {
            d.requireViewById<EditText>(R.id.input).setText(s); d.requireViewById<View>(R.id.confirm_button).performClick()
        }
        var d = dialog()
        assertTrue(d.isShowing)
        // Non-numeric input keeps the dialog open and leaves the goal at 0.
        confirm(d, "abc")
        assertTrue(d.isShowing)
        assertEquals(0, CheckInStore.getDailyGoal())
        confirm(d, "42")
        assertFalse(d.isShowing)
        assertEquals(42, CheckInStore.getDailyGoal())
        d = dialog()
        d.requireViewById<View>(R.id.cancel_button).performClick()
        assertFalse(d.isShowing)
        val btn = v.requireViewById<Button>(R.id.start_timer_button)
        btn.performClick()
        // The timer runs 30 minutes: the button stays disabled at 29 minutes and is re-enabled at
        // 30, when today's ISO date is added.
        idle(Duration.ofMinutes(29))
        assertFalse(btn.isEnabled)
        idle(Duration.ofMinutes(1))
        assertTrue(btn.isEnabled)
        assertTrue(LocalDate.now().toString() in CheckInStore.checkedDates())
        assertEquals(4 * bar.max / 365, bar.progress)
        val rot = v.requireViewById<View>(R.id.rotate_button)
        rot.performClick()
        assertTrue(rot.animation is Rotate3dAnimation)
        mc.pause().stop().destroy()
    }

    @Test
    fun rotate3dPivotsOnCentre() {
        // The 30 and 40 match the centre of the 60 × 80 size passed to initialize.
        val an = Rotate3dAnimation(0f, 180f, 30f, 40f, 0f, false)
        an.initialize(60, 80, 60, 80)
        an.duration = 1000
        an.startTime = 0
        val t = Transformation()
        // Halfway through a 1000 ms run, the matrix must start by translating the centre to the
        // origin and end by translating it back, so the rotation pivots on (30, 40).
        an.getTransformation(500, t)
        val d = shadowOf(t.matrix).description
        assertTrue(d, d.startsWith("Matrix[pre=[translate -30.0 -40.0]") && d.endsWith("post=[translate 30.0 40.0]]"))
    }
}

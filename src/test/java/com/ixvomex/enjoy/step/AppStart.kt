/*
 * Drives the app under Robolectric from its launcher entry. It resolves the launcher activity,
 * agrees to the privacy dialog, lets the splash timer run, then opens the started MainActivity.
 * Along the way it prints each screen's visible texts, any showing dialogs and the bottom tabs.
 * Beyond its single lookups it asserts little, so it mainly reports what a user would see.
 */
package com.ixvomex.enjoy.step

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.elrivel.tool.ui.tools.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start: runs the app as the launcher does and prints its screens (`mvn test -Dtest=AppStart`, README). */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    /**
     * Walks the view tree depth-first in child order. A view that is not shown cuts off its whole
     * subtree, and only TextViews with non-empty text contribute, including subclasses such as
     * buttons.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun show(activity: FragmentActivity) {
        println("Screen: ${activity.javaClass.simpleName}  texts: ${texts(activity.window.decorView)}")
        // Dialogs draw in their own windows, so their texts are not under the activity's decor
        // view and are collected separately.
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
            .forEach { println("Dialog: ${it.javaClass.simpleName}  texts: ${texts(it.requireDialog().window!!.decorView)}") }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test unless exactly one activity answers the launcher intent.
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        val splash = Robolectric.buildActivity(type, launcher.setClassName(app, info.name)).setup().get() as FragmentActivity
        show(splash)
        val policy = splash.supportFragmentManager.fragments.filterIsInstance<PrivacyPolicyDialog>().single()
        println("Pressing agree")
        policy.binding.agreeButton.performClick()
        // Runs the tasks the click posted to the paused main looper before the next screen is
        // printed.
        shadowOf(Looper.getMainLooper()).idle()
        show(splash)
        // Advances the looper clock 11 seconds so delayed work from the splash runs and its
        // started intent can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        show(main)
        println("Tabs: ${(0 until tabs.menu.size()).map { tabs.menu.getItem(it).title }}")
    }
}

/*
 * Fragment base that repeats BaseActivity's annotation checks. BindEventBus ties registration to
 * onCreate and onDestroy, and BindStatusBar calls initStatusBar on every resume. The three empty
 * open methods are hooks for subclasses to fill.
 */
package com.ixvomex.enjoy.step

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elrivel.tool.common.core.base.annotation.BindEventBus
import com.elrivel.tool.common.core.base.annotation.BindStatusBar
import org.greenrobot.eventbus.EventBus

open class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so the fragment that resumed last sets the shared window's
        // status bar.
        if (javaClass.isAnnotationPresent(BindStatusBar::class.java)) initStatusBar()
    }

    override fun onDestroy() {
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    open fun refreshViews() {}
    open fun initViews() {}
    open fun updateStepCount() {}

    /** Applies the fragment's status-bar style; called on resume for a [BindStatusBar] fragment. */
    open fun initStatusBar() {}
}

/*
 * Base activity that reads two marker annotations on the runtime class. BindStatusBar applies a
 * dark-icon status bar style on create. BindEventBus registers the activity with the default
 * EventBus on create and unregisters it on destroy.
 */
package com.ixvomex.enjoy.step

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elrivel.tool.common.core.base.annotation.BindEventBus
import com.elrivel.tool.common.core.base.annotation.BindStatusBar
import org.greenrobot.eventbus.EventBus

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.isAnnotationPresent(BindStatusBar::class.java)) StatusBarUtils.setStatusBarStyle(this, true)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/*
 * Stores the running Application in a static field and, once privacy consent is stored, starts the
 * date watch and StepService. onCreate does this itself when consent already exists; otherwise
 * initAfterPrivacyAgreed has to be called later, and each call registers one more receiver.
 */
package com.elrivel.tool.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.elrivel.tool.service.StepService
import com.ixvomex.enjoy.step.DateChangeEvent
import com.ixvomex.enjoy.step.StepRepository
import org.greenrobot.eventbus.EventBus

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // This assignment must come before the consent check, because StepRepository reads its
        // preferences through getInstance, and getInstance throws while this field is unset.
        instance = this
        if (StepRepository.getInstance().isPrivacyAgreed()) initAfterPrivacyAgreed()
    }

    /** Work that may only start once the privacy policy was agreed: step counting and the date watch. */
    fun initAfterPrivacyAgreed() {
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                EventBus.getDefault().post(DateChangeEvent())
            }
        }, IntentFilter(Intent.ACTION_DATE_CHANGED))
        startService(Intent(this, StepService::class.java))
    }

    companion object {
        private lateinit var instance: App
        @JvmStatic fun getInstance() = instance
    }
}

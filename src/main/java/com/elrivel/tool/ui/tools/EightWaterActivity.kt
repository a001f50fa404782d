/*
 * Shows eight cup switches for daily water check-ins, with their states kept in a list of
 * "true"/"false" strings loaded from CheckInStore. Toggling a switch writes into that list at the
 * same index. The list is saved in onPause, and a DateChangeEvent delivered on the main thread
 * reloads the list and switch states.
 */
package com.elrivel.tool.ui.tools

import android.os.Bundle
import com.ixvomex.enjoy.step.BaseActivity
import com.ixvomex.enjoy.step.CheckInStore
import com.ixvomex.enjoy.step.DateChangeEvent
import com.ixvomex.enjoy.step.EightWaterBinding
import com.ixvomex.enjoy.step.StatusBarUtils
import com.elrivel.tool.common.core.base.annotation.BindEventBus
import com.elrivel.tool.common.core.base.annotation.BindStatusBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
@BindStatusBar
class EightWaterActivity : BaseActivity() {

    private val binding by lazy { EightWaterBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarUtils.setStatusBarStyle(this,true)
        setupSwitches()
    }

    /**
     * Index i holds the state of cup switch i+1; it is reassigned on every reload.
     */
    private lateinit var checkStates: ArrayList<String>
    private fun setupSwitches() {
        binding.backButton.setOnClickListener { finish() }
        val switches = arrayOf(
            binding.cupSwitch1, binding.cupSwitch2, binding.cupSwitch3, binding.cupSwitch4,
            binding.cupSwitch5, binding.cupSwitch6, binding.cupSwitch7, binding.cupSwitch8
        )

        //设置存储状态
        checkStates = CheckInStore.load()
        // String.toBoolean is true only for "true" ignoring case, and a list longer than eight
        // entries would index past the switches array.
        checkStates.forEachIndexed { index, s ->
            switches[index].isChecked = s.toBoolean()
        }
        // The listener reads the checkStates property when it fires, so after a reload it writes
        // into the newly loaded list.
        switches.forEachIndexed { index, switch ->
            switch.setOnCheckedChangeListener { _, isChecked ->
                checkStates[index] = isChecked.toString()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDateChangeEvent(event: DateChangeEvent) {
        setupSwitches()
    }

    override fun onPause() {
        super.onPause()
        CheckInStore.save(checkStates)
    }
}

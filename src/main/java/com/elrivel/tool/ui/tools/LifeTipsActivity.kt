/*
 * Shows a screen with a back button and a list whose adapter is given an empty list of LifeTipItem
 * in onCreate, so the list starts with no rows. The binding and the adapter are lazy and are first
 * created inside onCreate.
 */
package com.elrivel.tool.ui.tools

import android.os.Bundle
import android.view.View
import com.ixvomex.enjoy.step.BaseActivity
import com.ixvomex.enjoy.step.LifeTipItem
import com.ixvomex.enjoy.step.LifeTipsAdapter
import com.ixvomex.enjoy.step.LifeTipsBinding
import com.ixvomex.enjoy.step.StatusBarUtils
import com.elrivel.tool.common.core.base.annotation.BindStatusBar

@BindStatusBar
class LifeTipsActivity : BaseActivity() {

    private val binding: LifeTipsBinding by lazy { LifeTipsBinding.inflate(layoutInflater) }

    private val adapter: LifeTipsAdapter by lazy { LifeTipsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lazy binding is inflated here, so its views exist before the listeners and adapter
        // below are set.
        setContentView(binding.root)
        StatusBarUtils.setStatusBar(this,false,false)

        binding.back.setOnClickListener(this::onBackClick)

        binding.list.adapter = adapter

        // An empty list means no rows are shown until items are supplied.
        adapter.setItems(
            listOf<LifeTipItem>()
        )
    }

    private fun onBackClick(view: View) {
        // Closes this activity and returns to the previous screen.
        this.finish()
    }
}

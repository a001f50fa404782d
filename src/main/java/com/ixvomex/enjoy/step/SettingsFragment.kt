/*
 * Builds the settings screen. onCreateView inflates SettingItemBinding into the lateinit binding,
 * then onViewCreated applies the status bar and calls initViews to hide the icon and wire each
 * row. Two rows open WebViewActivity with a decoded address and a string-resource title, one
 * starts AboutUsActivity, and one shows FeedbackDialog. The toggle row mirrors and flips a flag
 * stored in PermissionPrefs. initViews reads binding, so it must not run before onCreateView.
 */
package com.ixvomex.enjoy.step

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrivel.tool.common.core.base.annotation.BindStatusBar
import com.elrivel.tool.ui.AboutUsActivity
import com.elrivel.tool.ui.WebViewActivity

@BindStatusBar
class SettingsFragment : BaseFragment() {

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    lateinit var binding: SettingItemBinding

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarHelper.applyStatusBar(this, true)
    }

    override fun initViews() {
        super.initViews()
        binding.icon.visibility = View.GONE
        // The address is decoded once during view setup, and the click listener captures the
        // result instead of decoding on each tap.
        val frameThirdUrl = BytesDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        binding.frameThird.setOnClickListener { v ->
            WebViewActivity.start(
                context, frameThirdUrl, requireContext().getString(R.string.ml), ""
            )
        }
        val frameFourthUrl = BytesDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        binding.frameFourth.setOnClickListener { v ->
            WebViewActivity.start(
                context, frameFourthUrl, requireContext().getString(R.string.m2), ""
            )
        }
        binding.frameFirst.setOnClickListener { v -> startActivity(Intent(context, AboutUsActivity::class.java)) }
        binding.frameSecond.setOnClickListener { v ->
            val context = context ?: return@setOnClickListener
            FeedbackDialog(context).show()
        }
        // 开关初始状态与配置一致
        binding.toggle.isChecked = PermissionPrefs.isToggleEnabled()
        // 设置页面点击整行也能切换
        binding.contentLayout.setOnClickListener {
            // The stored flag, not the switch's current state, decides the next value, so the
            // switch and PermissionPrefs get the same flipped value.
            val next = !PermissionPrefs.isToggleEnabled()
            binding.toggle.isChecked = next
            PermissionPrefs.setToggleEnabled(next)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.applyStatusBar(this, true)
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingItemBinding.inflate(inflater, container, false)
        return binding.root
    }
}

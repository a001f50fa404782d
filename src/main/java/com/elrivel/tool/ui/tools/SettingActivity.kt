/*
 * Builds a settings screen that inflates its layout, styles the status bar and wires five tappable
 * views to actions: closing the screen, opening two web pages, showing an about screen and showing
 * a feedback dialog. onCreate decodes both page addresses once and captures them in the click
 * listeners, while the companion holds private helpers that act on the activity.
 */
package com.elrivel.tool.ui.tools

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixvomex.enjoy.step.BaseActivity
import com.ixvomex.enjoy.step.FeedbackDialog
import com.ixvomex.enjoy.step.R
import com.ixvomex.enjoy.step.SettingItemBinding
import com.ixvomex.enjoy.step.StatusBarUtils
import com.ixvomex.enjoy.step.StringDecoder
import com.elrivel.tool.common.core.base.annotation.BindStatusBar
import com.elrivel.tool.ui.AboutUsActivity
import com.elrivel.tool.ui.WebViewActivity

@BindStatusBar
class SettingActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which is setContentView in onCreate, once layoutInflater is
     * usable.
     */
    val binding: SettingItemBinding by lazy { SettingItemBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarUtils.setStatusBar(this, true, false)
        binding.icon.setOnClickListener { onBackClicked(this, it) }
        // Decoded once per onCreate; the listener below captures this string.
        val agreementUrl = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        binding.frameFourth.setOnClickListener { openAgreementPage(agreementUrl, it) }
        val policyUrl = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        binding.frameFirst.setOnClickListener { openPolicyPage(policyUrl, it) }
        binding.frameThird.setOnClickListener { openAboutUs(it) }
        binding.frameSecond.setOnClickListener { showFeedbackDialog(it) }
    }

    companion object {
        /**
         * Takes the activity explicitly because companion members have no activity instance of
         * their own.
         */
        private fun onBackClicked(activity: SettingActivity, view: View) {
            activity.finish()
        }

        private fun SettingActivity.openAgreementPage(url: String, view: View) {
            // Page title comes from a string resource.
            WebViewActivity.start(this, url, resources.getString(R.string.ml), "")
        }

        private fun SettingActivity.openPolicyPage(url: String, view: View) {
            WebViewActivity.start(this, url, resources.getString(R.string.m2), "")
        }

        private fun SettingActivity.openAboutUs(view: View) {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }

        private fun SettingActivity.showFeedbackDialog(view: View) {
            // A new dialog is built on every tap.
            FeedbackDialog(this).show()
        }
    }
}

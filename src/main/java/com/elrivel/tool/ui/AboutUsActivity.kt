/*
 * Shows the app version and two links; tapping a link opens WebViewActivity with that link's
 * address and a title from string resources, and the back control finishes the activity.
 */
package com.elrivel.tool.ui

import android.os.Bundle
import com.ixvomex.enjoy.step.AboutUsBinding
import com.ixvomex.enjoy.step.BaseActivity
import com.ixvomex.enjoy.step.BytesDecoder
import com.ixvomex.enjoy.step.R
import com.ixvomex.enjoy.step.StatusBarUtils

class AboutUsActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so the views exist
     * before setupListeners uses them.
     */
    private val binding by lazy {
        AboutUsBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.getRoot())

        StatusBarUtils.setStatusBarStyle(this, true)
        setupListeners()
    }

    private fun setupListeners() {
        binding.back.setOnClickListener {
            handleBackClick()
        }

        binding.versionText.setText(getString(R.string.version_format, BytesDecoder.decode(byteArrayOf(), byteArrayOf())))

        // Each address is decoded once, while the listeners are set up, and is captured by its
        // click lambda.
        val firstUrl = BytesDecoder.decode(byteArrayOf(), byteArrayOf())
        binding.firstLink.setOnClickListener {
           openWebPageFirst(url = firstUrl)
        }

        val secondUrl = BytesDecoder.decode(byteArrayOf(), byteArrayOf())
        binding.secondLink.setOnClickListener {
           openWebPageSecond(url = secondUrl)
        }
    }

    private fun handleBackClick() {
        finish()
    }

    private fun openWebPageFirst(url: String) {
        WebViewActivity.start(this, url, resources.getString(R.string.first_link_title), "")
    }

    private fun openWebPageSecond(url: String) {
        WebViewActivity.start(this, url, resources.getString(R.string.second_link_title), "")
    }
}

/*
 * Hosts three fragments in a ViewPager2 that is driven by a bottom navigation menu. setupTabs adds
 * one menu item per tabs entry, with an item id equal to its index, so menu ids and pager
 * positions are the same numbers. Selecting a menu item moves the pager, and the page callback
 * then checks the matching menu item. The callback is registered in setupTabs and removed in
 * onDestroy.
 */
package com.elrivel.tool.ui.tools

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.ixvomex.enjoy.step.BaseActivity
import com.ixvomex.enjoy.step.BaseFragment
import com.ixvomex.enjoy.step.CheckInFragment
import com.ixvomex.enjoy.step.HomeFragment
import com.ixvomex.enjoy.step.MainBinding
import com.ixvomex.enjoy.step.MainPagerAdapter
import com.ixvomex.enjoy.step.R
import com.ixvomex.enjoy.step.SettingsFragment
import com.ixvomex.enjoy.step.StatusBarUtils
import com.elrivel.tool.app.App
import com.elrivel.tool.common.core.base.annotation.BindStatusBar

@BindStatusBar
class MainActivity : BaseActivity() {

    private val binding: MainBinding by lazy { MainBinding.inflate(layoutInflater) }

    /**
     * getItem(position) relies on menu items being added in tab order, so selecting page 2 checks
     * the third item; the isChecked guard skips setting a check that is already set.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val menuItem: MenuItem = binding.bottomNav.menu.getItem(position)
            if (!menuItem.isChecked)
                menuItem.isChecked = true
        }
    }

    /**
     * Each Triple holds a fragment, a menu title and a menu icon; list order fixes both the page
     * position and the menu item id.
     */
    private val tabs by lazy<List<Triple<BaseFragment, String, Int>>> {
        listOf<Triple<BaseFragment, String, Int>>(
            Triple<BaseFragment, String, Int>(HomeFragment.newInstance(), App.getInstance().resources.getString(R.string.a3), R.drawable.g6),
            Triple<BaseFragment, String, Int>(CheckInFragment.newInstance(), App.getInstance().resources.getString(R.string.mf), R.drawable.gb),
            Triple<BaseFragment, String, Int>(SettingsFragment.newInstance(), App.getInstance().resources.getString(R.string.rc), R.drawable.ga),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        StatusBarUtils.setStatusBar(this,false,false)

        setupTabs()
    }

    private fun setupTabs() {

        // With swiping off, pages change only through the bottom menu.
        binding.viewPager.isUserInputEnabled = false

        val navTabs = tabs.map { it.first }
        for (i in tabs.indices) {
            val tab = tabs[i]
            // The item id i doubles as the pager position that onTabItemSelected reads back.
            binding.bottomNav.menu.add(Menu.NONE, i, Menu.NONE, tab.second)
                .setIcon(tab.third)
        }

        val adapter = MainPagerAdapter(navTabs, this)
        binding.viewPager.adapter = adapter

        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        binding.bottomNav.setOnItemSelectedListener(this::onTabItemSelected)
    }

    private fun onTabItemSelected(menuItem: MenuItem): Boolean {
        val currentPosition = menuItem.itemId
        // Skips setCurrentItem when the pager already shows that page, for example after the page
        // callback checked this item.
        if (menuItem.itemId != binding.viewPager.currentItem) {
            binding.viewPager.setCurrentItem(currentPosition, true)
        }
        // Returning true lets the menu show the item as selected.
        return true
    }

    override fun onDestroy() {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }
}

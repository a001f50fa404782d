/*
 * Pages a fixed fragment list: the page count is the list size, and each position returns the
 * fragment at that index of the list.
 */
package com.ixvomex.enjoy.step

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter(private val fragments: List<BaseFragment>, activity: FragmentActivity) :
    FragmentStateAdapter(activity) {
    override fun getItemCount() = fragments.size
    override fun createFragment(position: Int) = fragments[position]
}

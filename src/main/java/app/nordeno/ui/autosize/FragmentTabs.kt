/*
 * Connects a ViewPager2 to a TabLayout and shows the given fragments as pages, doing nothing
 * unless both views are present. Each triple holds a tab label's string resource id, the page
 * fragment and an optional icon resource id. Selecting a tab moves the pager, logs an analytics
 * event and then runs done.
 */
package app.nordeno.ui.autosize

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

fun attachTabs(
        name : String, parent: FragmentActivity, tabs: ViewPager2?, tabLayout: TabLayout?,
        done: (() -> Unit)?, vararg fragments : Triple<Int, Fragment, Int?>
) {
    if (tabs != null && tabLayout != null) {
        tabs.adapter = object : FragmentStateAdapter(parent) {
            override fun getItemCount() = fragments.size

            // Hands back the same prebuilt fragment instance for a position each time it is asked.
            override fun createFragment(position: Int) = fragments[position].second
        }
        val mediator = TabLayoutMediator(tabLayout, tabs) { tab, position ->
            tab.text = AppHelper.getString(fragments[position].first)
            if (fragments[position].third != null) {
                tab.setIcon(fragments[position].third!!)
            }
        }
        mediator.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab counts as the first, and the event name is the name plus the index,
                // so "deck" with tab 2 gives "deck_2".
                val itemIndex = tab?.position ?: 0
                tabs.currentItem = itemIndex
                val fragmentName = name + "_$itemIndex"
                AnalyticsLogger.logAnalyticsEvent("fd_fragment_load", *arrayOf(Pair("item_name", fragmentName), Pair("content_type", "fragmentItem")), isMeta = false)
                done?.invoke()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }
}

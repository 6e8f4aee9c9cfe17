/*
 * Shows one employee's clients and calls in two swipeable tabs over the range passed in.
 * initParams reads the id, title and range, and initView builds the pager from them.
 * onSaveInstanceState writes them back under the same keys, so a recreated screen rebuilds the
 * same tabs.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alsabex.base.activity.CommonActivity
import com.alsabex.base.widget.CommonActionBar
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.ui.fragment.EmployeeClientFragment
import com.garvolor.esapp.mvp.ui.fragment.EmployeeDialingFragment
import com.garvolor.esapp.mvp.ui.widget.tablayout.SlidingTabLayout
import com.gyf.barlibrary.ImmersionBar

/**
 * One employee's sales detail over a time range: the clients and the calls, one tab each.
 */
class EmployeeDetailTabActivity : CommonActivity() {

    /**
     * Passed unchanged to both tab fragments; empty when absent.
     */
    private var userId = ""
    private var pageTitle = ""

    /**
     * The range in seconds, as the statistics screen passes it.
     */
    private var startTime = 0L
    private var endTime = 0L

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state wins over the launch extras; both use the same keys.
        val bundle = savedInstanceState ?: intent.extras
        bundle?.let {
            userId = it.getString("param_id") ?: ""
            pageTitle = it.getString("param_title") ?: ""
            // The start time travels under "param_list" and the end time under
            // "param_list_selected"; missing values read as 0.
            startTime = it.getLong("param_list", 0L)
            endTime = it.getLong("param_list_selected", 0L)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_employee_detail_tab)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initView() {
        val actionBar = findViewById<CommonActionBar>(R.id.cab_actionbar)
        actionBar.setTitle(pageTitle)
        actionBar.setLeftBtn { finish() }
        val pager = findViewById<ViewPager>(R.id.vp_pager)
        // With this behaviour, only the shown tab's fragment is resumed, and getItem is asked for
        // a fragment only when the pager has none for that position.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> EmployeeClientFragment.Companion.newInstance(userId, startTime, endTime)
                else -> EmployeeDialingFragment.Companion.newInstance(userId, startTime, endTime)
            }

            override fun getCount(): Int = 2

            // Position 0 is titled 客户 and every other position 通话, matching the split in getItem.
            override fun getPageTitle(position: Int): CharSequence = if (position == 0) "客户" else "通话"
        }
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(pager)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("param_id", userId)
        outState.putString("param_title", pageTitle)
        outState.putLong("param_list", startTime)
        outState.putLong("param_list_selected", endTime)
    }
}

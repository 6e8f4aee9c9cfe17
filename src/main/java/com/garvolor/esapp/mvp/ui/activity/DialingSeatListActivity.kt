/*
 * Shows the company's staff as a lettered list and lets the user tick any number of them,
 * returning the ticks to the caller. initParams seeds selectedSeats from saved state or the launch
 * extras, and updateNextText shows its size on the confirm button. Every search, clear,
 * pull-to-refresh or retry ends in requestSeats, which asks the presenter for the whole list.
 * showEmployeeSeatList then marks the earlier picks among the fresh rows. selectedSeats outlives
 * each reload, so picks hidden by a search stay picked and are still returned.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.EmployeeSeatView
import com.garvolor.esapp.contract.DialingSeatListPresenter
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat
import com.garvolor.esapp.mvp.ui.adapter.DialingSeatListAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.mvp.ui.widget.StickyHeaderDecoration
import com.garvolor.esapp.presenter.EmployeeSeatPresenter
import com.gyf.barlibrary.ImmersionBar

/**
 * 选择员工（坐席）：the company's staff, searchable by keyword, picked by tapping rows. The picks
 * come back as "param_list", the key the caller passes its current choice under.
 */
class DialingSeatListActivity : BaseActivity<DialingSeatListPresenter>(), EmployeeSeatView {

    companion object {
        /**
         * Accessors for DialingSeatSearchListener.
         */
        @JvmStatic
        fun getSearchKeyword(activity: DialingSeatListActivity): String = activity.searchKeyword

        /**
         * Called by DialingSeatSearchListener after it compares the field with the current
         * keyword; requestSeats then reads the new value.
         */
        @JvmStatic
        fun setSearchKeyword(activity: DialingSeatListActivity, keyword: String) {
            activity.searchKeyword = keyword
        }

        /**
         * Starts a reload through requestSeats with the given spinner flag; requestSeats always
         * fetches the whole list for the current keyword.
         */
        @JvmStatic
        fun loadPage(activity: DialingSeatListActivity, page: Int, refreshing: Boolean) {
            activity.requestSeats(refreshing)
        }
    }

    /**
     * The keyword last sent to the presenter, not the field's live text; the clear and search
     * handlers compare against it, so unchanged text makes no request.
     */
    private var searchKeyword = ""
    /**
     * Seats picked so far, kept across reloads and searches and saved in onSaveInstanceState; it
     * may hold seats absent from the current rows.
     */
    private var selectedSeats: ArrayList<EmployeeSeat> = ArrayList()
    private val adapter = DialingSeatListAdapter(ArrayList())
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        // The map is created on first use.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // A null result is stored as well, but because it is null it is looked up again on the
        // next call.
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun createPresenter(): DialingSeatListPresenter = EmployeeSeatPresenter(this)

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state wins over the launch extras; both carry the picks under "param_list".
        val bundle = savedInstanceState ?: intent.extras
        // With neither a bundle nor the key, the screen starts with no picks.
        selectedSeats = bundle?.getParcelableArrayList("param_list") ?: ArrayList()
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_dialing_seat_list)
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
        val actionBar = findCachedView(R.id.cab_actionbar) as CommonActionBar
        actionBar.setTitle("选择员工")
        actionBar.setLeftBtn { finish() }
        val etSearch = findCachedView(R.id.et_search) as EditText
        etSearch.hint = "请输入员工姓名"
        etSearch.setOnEditorActionListener(DialingSeatSearchListener(etSearch, this))
        // The clear button shows only while the field has text: typing "张" shows it, and deleting
        // the last character hides it.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                (findCachedView(R.id.ib_search_clear) as ImageButton).visibility =
                    if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        (findCachedView(R.id.ib_search_clear) as ImageButton).setOnClickListener {
            etSearch.setText("")
            // Only a keyword already sent triggers a reload; clearing text that was never searched
            // just empties the field.
            if (searchKeyword.isNotEmpty()) {
                searchKeyword = ""
                requestSeats(true)
            }
        }
        (findCachedView(R.id.tv_search) as TextView).setOnClickListener {
            KeyboardUtils.hideSoftInput(etSearch)
            // Same rule as the IME action: text equal to the current keyword hides the keyboard
            // without reloading.
            if (searchKeyword != etSearch.text.toString()) {
                searchKeyword = etSearch.text.toString()
                requestSeats(true)
            }
        }
        (findCachedView(R.id.state_layout) as StateLayout).setOnRetryClickListener { loadData() }
        (findCachedView(R.id.srl_layout) as SwipeRefreshLayout).apply {
            setColorSchemeResources(R.color.color_main)
            setOnRefreshListener { requestSeats(true) }
        }
        (findCachedView(R.id.rv_list) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@DialingSeatListActivity)
            // Rows are grouped under their initial letter.
            addItemDecoration(StickyHeaderDecoration(this@DialingSeatListActivity.adapter.data))
            adapter = this@DialingSeatListActivity.adapter
        }
        // Taps flip the row's mark and keep selectedSeats in step with it; rows that are not seats
        // are ignored.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val seat = quickAdapter.getItem(position) as? EmployeeSeat ?: return@setOnItemClickListener
            seat.isSelected = !seat.isSelected
            if (seat.isSelected) {
                selectedSeats.add(seat)
            } else {
                // Removal matches by user_id, so it also drops an earlier instance of the same
                // employee kept from another load.
                selectedSeats.removeAll { it.user_id == seat.user_id }
            }
            // Only the tapped row redraws, followed by the confirm button's count.
            quickAdapter.notifyItemChanged(position)
            updateNextText()
        }
        (findCachedView(R.id.tv_next) as TextView).setOnClickListener(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                val intent = Intent()
                // The caller receives a new list holding the picked seats, including ones hidden
                // by the current search.
                intent.putParcelableArrayListExtra("param_list", ArrayList(selectedSeats))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        // Shows the count of seats passed in; for example, three earlier picks give "确认选择 (3)"
        // before any data loads.
        updateNextText()
    }

    override fun loadData() {
        (findCachedView(R.id.state_layout) as StateLayout).showLoading()
        // The state layout shows loading here, so the pull spinner stays off.
        requestSeats(false)
    }

    /**
     * The whole list comes in one response, so there is no paging.
     */
    private fun requestSeats(refreshing: Boolean) {
        (findCachedView(R.id.srl_layout) as SwipeRefreshLayout).isRefreshing = refreshing
        // Both the list callback and the error callback turn the spinner off again.
        presenter?.listEmployeeSeats(searchKeyword, "")
    }

    @SuppressLint("SetTextI18n")
    private fun updateNextText() {
        (findCachedView(R.id.tv_next) as TextView).text = "确认选择 (${selectedSeats.size})"
    }

    override fun showEmployeeSeatList(baseListBean: BaseListBean<EmployeeSeat>?) {
        (findCachedView(R.id.state_layout) as StateLayout).hideAll()
        (findCachedView(R.id.srl_layout) as SwipeRefreshLayout).isRefreshing = false
        // A null response is shown as an empty list.
        val list = baseListBean?.list ?: ArrayList()
        // Seats picked before are marked, and the picks take the loaded instances.
        list.forEach { seat ->
            val index = selectedSeats.indexOfFirst { it.user_id == seat.user_id }
            // For example, with picks A and B and a list holding only A, A's loaded row is marked
            // and replaces the old A in selectedSeats, while B keeps its earlier instance.
            seat.isSelected = index >= 0
            if (index >= 0) {
                selectedSeats[index] = seat
            }
        }
        // The empty view is inflated once; later responses only change its text, which depends on
        // whether a keyword is active.
        if (adapter.emptyView == null) {
            val rvList = findCachedView(R.id.rv_list) as RecyclerView
            val emptyView = LayoutInflater.from(rvList.context).inflate(R.layout.layout_list_empty, rvList, false)
            emptyView.findViewById<TextView>(R.id.tv_empty).text = if (searchKeyword.isBlank()) "暂无员工信息" else "暂无该员工"
            adapter.emptyView = emptyView
        } else {
            adapter.emptyView.findViewById<TextView>(R.id.tv_empty).text = if (searchKeyword.isBlank()) "暂无员工信息" else "暂无该员工"
        }
        // replaceData drops the previous rows, so the list mirrors the latest response.
        adapter.replaceData(list)
        (findCachedView(R.id.rv_list) as RecyclerView).scrollToPosition(0)
    }

    /**
     * A failed load leaves selectedSeats as it was.
     */
    override fun showEmployeeSeatMessage(message: String) {
        (findCachedView(R.id.state_layout) as StateLayout).showError()
        (findCachedView(R.id.srl_layout) as SwipeRefreshLayout).isRefreshing = false
        ToastUtils.showShort(message)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // initParams restores this, preferring this bundle over the launch extras.
        outState.putParcelableArrayList("param_list", selectedSeats)
    }
}

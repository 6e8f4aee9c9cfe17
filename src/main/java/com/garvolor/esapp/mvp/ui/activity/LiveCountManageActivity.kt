/*
 * Shows a paged, searchable list of employees and lets the user change each employee's
 * free_live_num through a picker. Requests go out through the presenter, and results come back
 * through the EmployeeView callbacks, which update the adapter, the state layout and the dialogs.
 * Paging state lives in pager, the filter in searchKeyword, and the employee being edited in
 * selectedEmployee, which is set when the picker opens and cleared when a submit reports back.
 * After a successful submit the first page is reloaded so the list shows the new count.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.EmployeeView
import com.garvolor.esapp.contract.LiveCountManagePresenter
import com.garvolor.esapp.mvp.model.bean.Employee
import com.garvolor.esapp.mvp.model.bean.LiveCount
import com.garvolor.esapp.mvp.ui.adapter.LiveCountManageListAdapter
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.presenter.EmployeePresenterImpl
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_live_count_manage.*
import java.util.ArrayList

class LiveCountManageActivity : BaseActivity<LiveCountManagePresenter>(), EmployeeView {

    private var loadingDialog: LoadingDialog? = null

    private var searchKeyword: String = ""
    private var selectedEmployee: Employee? = null

    /**
     * Built once when the activity is created and used both as the picker options and for index
     * lookups; if it is null or empty, the option button does nothing.
     */
    private var liveCounts = LiveCount.getLiveCountList(0, 20)

    private var pickerView: OptionsPickerView<LiveCount>? = null

    /**
     * Paging info from the last successful list response; null makes the next load-more request
     * ask for page 1.
     */
    private var pager: BaseListBean.Page? = null

    private val listAdapter = LiveCountManageListAdapter(ArrayList())

    /**
     * showProgress only drives the pull-to-refresh spinner; the response arrives later through
     * showEmployeeList or showEmployeeResult, and every request uses the current searchKeyword.
     */
    private fun loadPage(pageNo: Int, showProgress: Boolean) {
        srl_layout.isRefreshing = showProgress
        presenter?.listEmployeesByLiveNum(pageNo, searchKeyword)
    }


    /**
     * reset is true for a first-page load, which replaces the rows, and false for load-more, which
     * appends them.
     */
    override fun showEmployeeList(reset: Boolean, listBean: BaseListBean<Employee>?) {
        state_layout.hideAll()
        if (listBean == null) {
            // Passes reset on as the flag, so a failed first page shows the error state while a
            // failed load-more only marks the footer as failed.
            showEmployeeResult(reset, "")
            return
        }
        pager = listBean.pager
        // Without paging info the response is handled like a failure.
        if (pager == null) return showEmployeeResult(reset, "")
        // A missing list counts as an empty page, so the empty view can still appear.
        val employees = listBean.list ?: ArrayList()
        if (reset) {
            // The empty view is inflated once and reused; only its text changes, depending on
            // whether a keyword is active.
            if (listAdapter.emptyView == null) {
                listAdapter.emptyView = LayoutInflater.from(rv_list.context).inflate(R.layout.layout_list_empty, rv_list, false)
            }
            listAdapter.emptyView.findViewById<TextView>(R.id.tv_empty).text = if (searchKeyword.isBlank()) "暂无员工信息" else "暂无该员工"
            listAdapter.setNewData(employees)
            srl_layout.isRefreshing = false
            // Turns load-more back on, since loadData switches it off while the first page loads.
            listAdapter.setEnableLoadMore(true)
            rv_list.scrollToPosition(0)
        } else {
            listAdapter.addData(employees)
        }
        // Both sides read the same pager object. Example: pageno 1 with pageCount 1 and 8 rows
        // ends paging and passes true, while pageno 1 of 3 only completes this load.
        if (pager!!.pageno >= listBean.pager!!.pageCount) {
            listAdapter.loadMoreEnd(listAdapter.itemCount < 20)
        } else {
            listAdapter.loadMoreComplete()
        }
    }

    /**
     * true clears paging, shows the error state and stops the spinner; false marks the load-more
     * footer as failed and keeps the loaded rows. The toast is shown in both cases.
     */
    override fun showEmployeeResult(success: Boolean, message: String) {
        if (success) {
            pager = null
            state_layout.showError()
            srl_layout.isRefreshing = false
        } else {
            listAdapter.loadMoreFail()
        }
        ToastUtils.showShort(message)
    }

    /**
     * Reached when a submit reports back with only a message; the edit ends without a reload.
     */
    override fun showEmployeeMessage(message: String) {
        loadingDialog?.dismiss()
        selectedEmployee = null
        ToastUtils.showShort(message)
    }

    /**
     * The new count is written into the selected employee before it is cleared, then page 1 is
     * reloaded with the spinner.
     */
    override fun showEmployeeCount(freeLiveNum: Int) {
        loadingDialog?.dismiss()
        selectedEmployee?.free_live_num = freeLiveNum
        loadPage(1, true)
        selectedEmployee = null
        ToastUtils.showShort("提交成功")
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_live_count_manage)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 35)
                .flymeOSStatusBarFontColor("#000000")
                .init()
    }

    override fun initData() {
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        et_search.hint = "请输入员工姓名"
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(this@LiveCountManageActivity)
                if (searchKeyword != et_search.text.toString()) {
                    searchKeyword = et_search.text.toString()
                    loadPage(1, true)
                }
                return true
            }
        })

        state_layout.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadData()
            }
        })

        srl_layout.setColorSchemeResources(R.color.color_main)
        srl_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadPage(1, true)
            }
        })

        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val num = s?.length ?: 0
                if (num > 0) {
                    ib_search_clear.visibility = View.VISIBLE
                } else {
                    ib_search_clear.visibility = View.GONE
                }
            }

        })
        // Any editor action, whatever its actionId, runs the same search as the search button.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                tv_search.performClick()
                return true
            }
        })
        ib_search_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                et_search.setText("")
                // The field is always cleared, but the list reloads only if a keyword was in
                // effect.
                if (!StringUtils.isEmpty(searchKeyword)) {
                    searchKeyword = ""
                    loadPage(1, true)
                }
            }
        })
        tv_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                KeyboardUtils.hideSoftInput(this@LiveCountManageActivity)
                // searchKeyword is updated before loadPage because the request reads it; unchanged
                // text sends no request.
                if (searchKeyword != et_search.text.toString()) {
                    searchKeyword = et_search.text.toString()
                    loadPage(1, true)
                }
            }
        })

        rv_list.layoutManager = LinearLayoutManager(this)
        listAdapter.setOnLoadMoreListener(object : com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Asks for the page after the last loaded one, e.g. pageno 2 leads to page 3.
                val pageNo = if (pager == null) 1 else pager!!.pageno + 1
                loadPage(pageNo, false)
            }
        }, rv_list)

        listAdapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<Any, com.chad.library.adapter.base.BaseViewHolder>, view: View, position: Int) {
                // Only the option button in a row opens the picker.
                if (view.id != R.id.tv_option) return
                val item = adapter.getItem(position)
                val employee = if (item is Employee) item else null
                if (employee != null) {
                    KeyboardUtils.hideSoftInput(this@LiveCountManageActivity)
                    if (liveCounts.isNullOrEmpty()) return
                    selectedEmployee = employee
                    // The picker is built once and keeps the liveCounts it was given; later
                    // openings only update the title and the preselected option.
                    if (pickerView == null) {
                        val btnColor = resources.getColor(R.color.color_ff0f0909)
                        val builder = OptionsPickerBuilder(this@LiveCountManageActivity, object : OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                                // options1 is an index into liveCounts, not a count;
                                // checkAndSubmit turns it into one.
                                checkAndSubmit(options1)
                            }

                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(btnColor)
                        builder.setSubmitColor(btnColor)
                        builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        // When a navigation bar is present, the picker is attached to the
                        // activity's content view.
                        if (ImmersionBar.hasNavigationBar(this@LiveCountManageActivity)) {
                            val contentView = (window.decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content)
                            builder.setDecorView(contentView)
                        }
                        pickerView = builder.build()
                        pickerView!!.setPicker(liveCounts)
                    }
                    pickerView!!.setTitleText("${selectedEmployee?.name}-次数分配")
                    // Preselects the option matching the employee's current count, or the first
                    // option if none matches.
                    pickerView!!.setSelectOptions(indexOfCount(employee.free_live_num))
                    pickerView!!.show()
                }
            }
        })
        rv_list.adapter = listAdapter

    }

    // Asks for confirmation when the new count is below the employee's live sessions that have not started yet
    private fun checkAndSubmit(freeLiveNum: Int) {
        if (selectedEmployee == null) return
        // Turns the picker index into its count; a null list or entry gives 0.
        val liveCount = liveCounts?.get(freeLiveNum)?.count ?: 0
        // Example: choosing 2 for an employee with wait_live_num 3 asks for confirmation first; 3
        // or more submits at once.
        if (liveCount < selectedEmployee!!.wait_live_num) {
            val dialog = CommonAlertDialog(this)
            CommonAlertDialog.setMessageWithDefaults(dialog, "该员工存在未开始直播，可能会导致创建直播会员无法开始直播，是否确定调整？", 0f, null, 0f, 0, 30, null)
            // The left button confirms and submits; the right one only closes the dialog, leaving
            // selectedEmployee set until the next choice.
            dialog.setLeftButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    dialog.dismiss()
                    submitFreeLive(liveCount)
                }

            }, "确定")
            dialog.setRightButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    dialog.dismiss()
                }

            }, "取消")
            dialog.show()
            return
        }
        submitFreeLive(liveCount)
    }

    private fun submitFreeLive(freeLiveNum: Int) {
        // Created once and reused; showEmployeeMessage and showEmployeeCount dismiss it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog!!.setMessage("提交中")
        }
        loadingDialog!!.show()
        presenter?.setLiveSpaceNum(selectedEmployee?.userID ?: "", freeLiveNum)
    }

    private fun indexOfCount(freeLiveNum: Int): Int {
        // Returns the first index whose count equals freeLiveNum; with counts 5, 10, 15, a value
        // of 10 gives 1, while 7 or a null list gives 0.
        liveCounts?.forEachIndexed { index, liveCount ->
            if (freeLiveNum == liveCount.count) return index
        }
        return 0
    }

    /**
     * Used for the first load and by the retry button: the state layout shows loading instead of
     * the spinner, and load-more stays off until showEmployeeList turns it back on.
     */
    override fun loadData() {
        state_layout.showLoading()
        listAdapter.setEnableLoadMore(false)
        loadPage(1, false)
    }

    override fun createPresenter(): LiveCountManagePresenter {
        // The activity is passed as the view that receives the presenter's results.
        return EmployeePresenterImpl(this)
    }
}

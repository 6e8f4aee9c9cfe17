/*
 * Shows one phone number's details and its call history, with a picker that filters the history by
 * connection status. The number, its id and its industry come from saved state or the launching
 * intent. loadData then asks the presenter for both the detail and the filtered call list, and the
 * presenter answers through showDialingDetail, showDialingHistory, showDialingError and
 * showDialingTip. One debounced listener handles the back, retry, copy and filter clicks. The
 * loaded detail and the selected filter are fields shared by those callbacks and the listener.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.contract.DialingDetailView
import com.garvolor.esapp.contract.DialingDetailPresenter
import com.garvolor.esapp.presenter.DialingRecordPresenterImpl
import com.garvolor.esapp.mvp.model.bean.Dialing
import com.garvolor.esapp.mvp.model.bean.DialingRecord
import com.garvolor.esapp.mvp.model.bean.GoodsFilterStatus
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.adapter.DialingRecordListAdapter
import com.garvolor.esapp.mvp.ui.dialog.AudioPlayDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.copyToClipboard
import com.garvolor.esapp.utils.hidePhoneByType
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.mvp.model.api.base.BaseListBean
import kotlinx.android.synthetic.main.activity_dialing_detail.*

/**
 * 单个号码的详情页面
 */
class DialingDetailActivity : BaseActivity<DialingDetailPresenter>(), DialingDetailView {

    // Built on the first tap of the filter text and reused for every later tap.
    private var pickerView: OptionsPickerView<GoodsFilterStatus>? = null
    // Created by the first showLoading call, then reused; the history and error callbacks and
    // onDestroy dismiss it.
    private var loadingDialog: LoadingDialog? = null
    /**
     * 当前手机号所属的行业
     */
    private var industry: Industry? = null
    // readArguments must receive a non-null bundle before loadData or onSaveInstanceState reads
    // these, because a lateinit property throws if read before assignment.
    private lateinit var companyTel: String
    private lateinit var companyTelId: String
    /**
     * 当前号码的详情
     */
    private var dialing: Dialing? = null
    // The picker rows follow this order, so the picker's option index is also the index into this
    // list; the ids 0, 3 and 4 are sent as the status to listCustomerCalls.
    private var filterStatusList: List<GoodsFilterStatus> = mutableListOf(
        GoodsFilterStatus(0, "全部记录"),
        GoodsFilterStatus(3, "已接通"),
        GoodsFilterStatus(4, "未接通")
    )
    // Starts at id 0 ("全部记录"); it is not written in onSaveInstanceState, so a recreated screen
    // starts again from all records.
    private var selectedStatus: GoodsFilterStatus = filterStatusList.first()

    private fun readArguments(bundle: Bundle?) {
        bundle?.let {
            // The "" default turns a missing key into an empty string rather than null.
            companyTel = it.getString(PARAM_KEY, "")
            companyTelId = it.getString(PARAM_ID, "")
            // The safe cast leaves industry null when the entry is absent or of another type.
            industry = it.getParcelable(PARAM_ITEM) as? Industry
        }
    }

    // Returns the index of the first entry with this id, for example 4 gives 2; an unknown id
    // falls back to row 0.
    private fun findStatusIndex(id: Int): Int {
        filterStatusList.forEachIndexed { index, item ->
            if (id == item.id) {
                return index
            }
        }
        return 0
    }

    override fun initParams(bundle: Bundle?) {
        // Saved state wins over the intent extras, since onSaveInstanceState writes the same keys.
        readArguments(bundle ?: intent.extras)
    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_dialing_detail)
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
        // The same listener serves all four views and tells them apart by view id.
        cab_actionbar.setLeftBtn(clickListener)
        state_layout.setOnRetryClickListener(clickListener)
        tv_copy_phone.setOnClickListener(clickListener)
        tv_dial_record.setOnClickListener(clickListener)
        rv_dial_record.layoutManager = LinearLayoutManager(this)
        // The adapter is declared near the end of the class, but property initializers run at
        // construction, so it already exists here.
        rv_dial_record.adapter = dialingRecordAdapter
        dialingRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.getItem(position) as? DialingRecord)?.also { item ->
                if (view.id == R.id.ib_dial_play) {
                    // A tap on the play button opens the dialog only for this pair of values; any
                    // other record ignores the tap.
                    if (item.record_download == 2 && item.voice_expire_status == 1) {
                        AudioPlayDialog(this@DialingDetailActivity, item.record_url.orEmpty()).show()
                    }
                }
            }
        }
    }


    override fun loadData() {
        // Both requests start together; only a non-null detail hides this loading state, and the
        // history callback leaves it untouched.
        state_layout.showLoading()
        presenter?.run {
            getDialing(companyTelId)
            // Uses the current selectedStatus, so a retry keeps the chosen filter; a null industry
            // sends an empty id.
            listCustomerCalls(companyTel, selectedStatus.id, industry?.industry_id.orEmpty())
        }
    }

    override fun showDialingDetail(dialing: Dialing?) {
        if (dialing != null) {
            // Kept so the copy action can read the number later.
            this.dialing = dialing
            tv_dial_phone.text = dialing.tel.orEmpty().hidePhoneByType("1")
            // The copy button is hidden when the user's tel_masking_page contains "1"; when that
            // value is null the button stays visible.
            tv_copy_phone.isGone = EasyApplication.getInstance().user.tel_masking_page?.contains("1") ?: false
            tv_dial_name.text = dialing.name.orEmpty()
            tv_dial_company.text = dialing.company_name.orEmpty()
            // from_type 1 and 2 get a label; any other value leaves the text blank.
            tv_dial_type.text = if (dialing.from_type == 1) {
                "系统导入"
            } else if (dialing.from_type == 2) {
                "手动添加"
            } else {
                ""
            }
            tv_dial_count.text = "${dialing.call_count}次"
            // A null call_rate is shown as "0%".
            tv_dial_success.text = "${dialing.call_rate ?: 0}%"
        }
        // A null detail shows the tip with an empty message and keeps the error state visible.
        if (dialing == null) {
            showDialingTip("")
        } else {
            state_layout.hideAll()
        }
    }

    // Closes the dialog a filter change may have opened, but leaves the state layout as it was.
    override fun showDialingError(msg: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showDialingTip(msg: String) {
        // The error state offers the retry button, whose click runs loadData again.
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun showDialingHistory(bean: BaseListBean<DialingRecord>?) {
        loadingDialog?.dismiss()
        // The count is the size of the returned list, so 5 records give "5次通话记录" and a null bean
        // gives 0.
        tv_dial_record_tag.text = "${bean?.list.orEmpty().size}次通话记录"
        // The empty view is inflated once, on the first history result, and kept after that.
        if (dialingRecordAdapter.emptyView == null) {
            dialingRecordAdapter.emptyView = LayoutInflater.from(rv_dial_record.context)
                .inflate(R.layout.layout_live_space_history_empty, rv_dial_record, false)
                .apply {
                    findViewById<TextView>(R.id.tv_empty).text = "暂无通话记录"
                }
        }
        // replaceData swaps the whole list, so a new filter never appends to the old rows.
        dialingRecordAdapter.replaceData(bean?.list.orEmpty())
    }

    override fun createPresenter(): DialingDetailPresenter = DialingRecordPresenterImpl(this)

    fun showLoading(message: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        // The single dialog is reused, and only its message changes between calls.
        loadingDialog!!.setMessage(message)
        loadingDialog!!.show()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from staying attached to the window
        // of a destroyed activity.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same keys readArguments reads, so the values survive recreation.
        outState.putString(PARAM_KEY, companyTel)
        outState.putString(PARAM_ID, companyTelId)
        outState.putParcelable(PARAM_ITEM, industry)
    }

    private val clickListener = object : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.ib_left -> {
                    finish()
                }
                R.id.btn_retry -> {
                    loadData()
                }
                R.id.tv_copy_phone -> {
                    dialing?.tel?.also { it.copyToClipboard(EasyApplication.getInstance()) }
                }
                R.id.tv_dial_record -> {
                    if (pickerView == null) {
                        val secondaryColor = resources.getColor(R.color.color_ff0f0909)
                        // On confirm, option1 indexes filterStatusList; only the call list is
                        // requested again, and the detail is left as shown.
                        pickerView = OptionsPickerBuilder(
                            this@DialingDetailActivity,
                            OnOptionsSelectListener { option1: Int, _: Int, _: Int, _: View? ->
                                selectedStatus = filterStatusList[option1]
                                tv_dial_record.text = selectedStatus.name
                                showLoading("加载中")
                                presenter?.run {
                                    listCustomerCalls(companyTel, selectedStatus.id, industry?.industry_id.orEmpty())
                                }
                            })
                            .apply {
                                setContentTextSize(19)
                                setCancelColor(secondaryColor)
                                setSubmitColor(secondaryColor)
                                setTitleColor(resources.getColor(R.color.color_ff666666))
                                setTitleText("通话记录")
                                // On devices with a navigation bar, the picker is attached to the
                                // content view.
                                if (ImmersionBar.hasNavigationBar(this@DialingDetailActivity)) {
                                    setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                                }
                            }
                            .build()
                        // The filter list never changes, so its rows are set only once, when the
                        // picker is built.
                        pickerView!!.setPicker(filterStatusList)
                    }
                    // The picker is set back to the active filter before each show, so it opens on
                    // the current choice.
                    pickerView!!.setSelectOptions(findStatusIndex(selectedStatus.id))
                    pickerView!!.show()
                }
                else -> {}
            }
        }
    }

    companion object {
        const val PARAM_KEY = "param_key"
        const val PARAM_ID = "param_id"
        const val PARAM_ITEM = "param_item"
    }

    // Starts empty and is filled only through replaceData in showDialingHistory.
    private val dialingRecordAdapter = DialingRecordListAdapter(ArrayList())

}

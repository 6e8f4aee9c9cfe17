/*
 * Lets the user pick several talent attributes from a list grouped by category and returns the
 * picks to the caller as the activity result. A starting selection arrives under "param_list" in
 * the saved state or the intent extras. The presenter's category list is flattened into one
 * attribute list, saved picks are matched to loaded items by attribute_id, and the adapter is
 * filled. Item clicks, the select-all toggle and the confirm button all work on the one
 * selectedAttributes list, and updateBottomBar runs after each change so the select-all icon and
 * the count stay in step.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientAttributePresenter
import com.garvolor.esapp.contract.ClientAttributeView
import com.garvolor.esapp.presenter.ClientAttributePresenterImpl
import com.garvolor.esapp.mvp.model.bean.ClientTalentAttribute
import com.garvolor.esapp.mvp.model.bean.ClientTalentAttributeCategory
import com.garvolor.esapp.mvp.ui.adapter.ClientAttributeCategoryListAdapter
import com.garvolor.esapp.mvp.ui.widget.StickyHeaderDecoration
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.view.activity.BaseActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.ac_client_attribute_category_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClientAttributeCategoryListActivity : BaseActivity<ClientAttributePresenter>(), ClientAttributeView,
    CoroutineScope {
    /**
     * The supervisor job keeps one failed child from cancelling the scope, and onDestroy cancels
     * the scope so coroutines launched on a presenter callback end with the activity.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Cached by updateBottomBar; decides whether the next select-all click selects everything or
     * clears the selection.
     */
    private var allChecked: Boolean = false
    private var adapter = ClientAttributeCategoryListAdapter(ArrayList())
    /**
     * Picks in the order they were made; readParams replaces the whole list, and flattenCategories
     * swaps matched entries for loaded instances.
     */
    private var selectedAttributes = mutableListOf<ClientTalentAttribute>()

    override fun initStatusBar() {
        ImmersionBar
            .with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initView() {
        cab_actionbar.setLeftBtn(View.OnClickListener { finish() })

        state_layout.setOnRetryClickListener(View.OnClickListener { loadData() })
        srl_layout.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh fetches the whole list again; the spinner stays until the success
        // callback or showError turns it off.
        srl_layout.setOnRefreshListener { requestData(1, true) }
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(StickyHeaderDecoration(adapter.data))

        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { requestData(1) }, rv_list)

        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Only attribute rows toggle: the row's flag flips, the same instance is added to
                // or removed from the selection, then that row is redrawn.
                adapter.getItem(position)?.let {
                    if (it is ClientTalentAttribute) {
                        if (it.isSelected) {
                            it.isSelected = false
                            // The selection holds the adapter's own instance for saved picks too,
                            // because flattenCategories put it there.
                            selectedAttributes.remove(it)

                        } else {
                            it.isSelected = true
                            selectedAttributes.add(it)
                        }
                        adapter.notifyItemChanged(position)
                        updateBottomBar()
                    }
                }
            }

        }
        rv_list.adapter = adapter
        tv_check_all.setOnClickListener(checkClickListener)
        tv_next.setOnClickListener(checkClickListener)
    }

    /**
     * One debounced handler for both the select-all toggle and the confirm button, dispatched by
     * view id.
     */
    private val checkClickListener = object : DebouncedClickListener() {
        override fun onViewClick(v: View?) {
            when (v?.id) {
                R.id.tv_check_all -> {
                    // Clearing drops every pick, including saved picks that no loaded attribute
                    // matched.
                    if (allChecked) {
                        selectedAttributes.clear()
                        for (category in adapter.data) {
                            category.isSelected = false
                        }
                    } else {
                        // Removing the loaded items first stops addAll from adding a second copy
                        // of already-picked ones. Example: picks [x, y], data [y, z] give [x] and
                        // then [x, y, z].
                        selectedAttributes.removeAll(adapter.data)
                        for (category in adapter.data) {
                            category.isSelected = true
                        }
                        selectedAttributes.addAll(adapter.data)
                    }
                    adapter.notifyDataSetChanged()
                    updateBottomBar()
                }
                R.id.tv_next -> confirmSelection()
            }
        }
    }


    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state takes priority over the launching intent; both carry the selection under the
        // same key that confirmSelection uses.
        readParams(savedInstanceState ?: intent.extras)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.ac_client_attribute_category_list)
        cab_actionbar.setTitle("请选择专业")
        // Runs before any data arrives, so the bar starts hidden while the adapter is empty.
        updateBottomBar()
    }

    override fun loadData() {
        state_layout.showLoading()
        // Load-more stays off; every request fetches the full category list.
        adapter.setEnableLoadMore(false)
        requestData(1)
    }

    override fun createPresenter(): ClientAttributePresenter {
        return ClientAttributePresenterImpl(this)
    }


    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun readParams(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // A bundle without the key gives an empty selection; a null bundle leaves the field as
            // it was.
            selectedAttributes = it.getParcelableArrayList<ClientTalentAttribute>("param_list")
                ?: mutableListOf()
        }
    }

    private fun requestData(page: Int, isRefresh: Boolean = false) {
        srl_layout.isRefreshing = isRefresh
        presenter?.getClientAttributeCategoryList()
    }


    /**
     * Also reached with an empty message when the success callback gets no payload.
     */
    override fun showError(msg: String) {
        state_layout.showError()
        srl_layout.isRefreshing = false
        ToastUtils.showShort(msg)
    }

    override fun getClientAttributeCategoryListSuccess(dataPage: BaseListBean<ClientTalentAttributeCategory>?) {
        launch {
            // A null payload still flattens an empty list, but the views then switch to the error
            // state further down.
            val list = dataPage?.list ?: emptyList()

            // Flattening and matching against the saved selection run on the main thread, which
            // also owns every other change to the selection list.
            val categories = withContext(Dispatchers.Main) {
                flattenCategories(list)
            }

            // Skips the view updates if the scope was cancelled while flattening.
            if (!isActive) return@launch

            state_layout.hideAll()
            srl_layout.isRefreshing = false
            if (dataPage != null) {
                // The empty view is inflated only once and kept across refreshes.
                if (adapter.emptyView == null) {
                    val view = LayoutInflater.from(rv_list.context)
                        .inflate(R.layout.layout_list_empty, rv_list, false)
                    val emptyText: TextView = view.findViewById(R.id.tv_empty)
                    emptyText.text = "暂无信息"
                    adapter.emptyView = view
                }
                adapter.replaceData(categories)
                rv_list.scrollToPosition(0)
                // Works out allChecked again against the new rows.
                updateBottomBar()
            } else {
                showError("")
            }
        }
    }

    /**
     * Tags each child with its category's name, appends non-empty child lists in category order,
     * then marks the loaded attributes that match saved picks.
     */
    private fun flattenCategories(list: List<ClientTalentAttributeCategory>): List<ClientTalentAttribute> {
        val categories = ArrayList<ClientTalentAttribute>()
        list.forEach {
            it.child?.forEach { attribute ->
                attribute.category = it.name
            }
            if (it.child?.isNotEmpty() == true)
                categories.addAll(it.child!!)
        }
        // Mark loaded attributes that were already selected and swap the selection entries for the loaded instances
        val indexes = HashMap<Int, ClientTalentAttribute>()
        for ((index, attribute) in selectedAttributes.withIndex()) {
            categories.forEach {
                if (attribute.attribute_id == it.attribute_id) {
                    it.isSelected = true
                    // If several loaded items share an id, each is marked selected, but the last
                    // one seen takes the pick's place.
                    indexes[index] = it
                }
            }
        }
        // The swap runs after the scan because changing the list during the withIndex loop would
        // throw; removeAt followed by add at the same index keeps size and order. Example: picks
        // [saved id 3, saved id 9] with only id 3 loaded become [loaded id 3, saved id 9].
        for (index in indexes.keys) {
            selectedAttributes.removeAt(index)
            selectedAttributes.add(index, indexes[index]!!)
        }

        return categories
    }


    @SuppressLint("SetTextI18n")
    fun updateBottomBar() {
        // The bar shows only when there are rows to pick from.
        ctl_bottom.visibility = if (adapter.data?.isNotEmpty() == true) View.VISIBLE else View.GONE

        // containsAll on an empty list is true, so with no data allChecked is true and a
        // select-all click would clear the selection. Example: data [a, b] with picks [a] gives
        // false.
        allChecked = selectedAttributes.containsAll(adapter.data)
        tv_check_all.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (allChecked) R.mipmap.check_exchange_checked else R.mipmap.check_exchange_check_box, 0)
        // The count also includes saved picks that have no loaded match.
        tv_next.text = "确认选择 (${selectedAttributes.size})"

    }

    fun confirmSelection() {
        val intent = Intent()
        // Copied into an ArrayList for the parcelable extra; it uses the key readParams reads, so
        // the caller can pass the result back in.
        intent.putParcelableArrayListExtra("param_list", ArrayList(selectedAttributes))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key readParams reads when the activity is recreated.
        outState.putParcelableArrayList("param_list", selectedAttributes as? ArrayList<ClientTalentAttribute>)
    }

}

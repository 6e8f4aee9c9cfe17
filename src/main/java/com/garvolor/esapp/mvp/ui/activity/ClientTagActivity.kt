/*
 * Lets the user pick client tags for an industry and hands the picks back to the caller. The
 * earlier picks arrive in two lists. loadData asks the presenter for the industry's tags, and
 * showClientTags marks each returned tag as picked (state 1) when it matches one of those lists,
 * then gives the classes to the adapter. Taps flip a tag's state in place. confirmSelection and
 * onSaveInstanceState both read the picks back from the adapter's classes, and they tell the
 * custom group from the system classes by identity with customClass. While the screen is open, the
 * state flags on the tag objects are the only record of the picks.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.widget.CommonActionBar
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.contract.ClientTagPresenter
import com.garvolor.esapp.contract.ClientTagView
import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.model.bean.ClientTagClass
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.ui.adapter.ClientTagItemListAdapter
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.gyf.barlibrary.ImmersionBar

/**
 * 客户标签选择：the industry's tag tree grouped by class, with the custom tags as one more group.
 * The picked custom tags come back under "param_list" and the picked system tags under
 * "param_detail", the keys the caller passes its current choice under.
 */
class ClientTagActivity : BaseActivity<ClientTagPresenter>(), ClientTagView {

    /**
     * Read from the bundle in initParams. Its industry_id selects the tag tree, and an empty id is
     * sent when it is null.
     */
    private var industry: Industry? = null
    /**
     * Holds the picks from before the tags load. They are compared by name with the returned
     * custom tags and replaced with the current picks when the state is saved.
     */
    private var customTags: ArrayList<ClientTag> = ArrayList()
    private var systemTags: ArrayList<ClientTag> = ArrayList()

    /**
     * The custom tags shown as the first group; the system classes follow.
     */
    private var customClass: ClientTagClass? = null

    /**
     * The tag view carries its ClientTag as the view tag and its row position under
     * R.id.tv_tag_item. A tap on a view that lacks either one is ignored.
     */
    private val tagClickListener = object : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            val tag = view?.tag as? ClientTag ?: return
            // The row position is the adapter position, header rows included.
            val position = view.getTag(R.id.tv_tag_item) as? Int ?: return
            // Subtracting the header count turns the adapter position into an index into data.
            // With one header, position 3 reads class 2.
            val tagClass = adapter.getItem(position - adapter.headerLayoutCount) ?: return
            if (tag.state == 1) {
                tag.state = 0
            } else {
                // A single-choice class keeps at most one picked tag.
                if (tagClass.single) {
                    // Every sibling is cleared, this tag included, before this tag is set. A
                    // second tap in the class therefore moves the pick instead of adding one.
                    tagClass.child?.forEach { it.state = 0 }
                }
                tag.state = 1
            }
            // Only this class row is redrawn; the state changes are already on the shared tag
            // objects.
            adapter.notifyItemChanged(position)
        }
    }

    private val adapter: ClientTagItemListAdapter = ClientTagItemListAdapter(ArrayList(), tagClickListener)

    override fun createPresenter(): ClientTagPresenter = com.garvolor.esapp.presenter.ClientTagPresenter(this)

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state wins over the launch extras; both use the same keys.
        val bundle = savedInstanceState ?: intent.extras
        bundle?.let {
            industry = it.getParcelable("param_key")
            // A missing list becomes an empty one, so nothing is pre-picked.
            customTags = it.getParcelableArrayList("param_list") ?: ArrayList()
            systemTags = it.getParcelableArrayList("param_detail") ?: ArrayList()
        }
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_tag)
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
        actionBar.setTitle("客户标签")
        actionBar.setLeftBtn { finish() }
        findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener { loadData() }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@ClientTagActivity)
            adapter = this@ClientTagActivity.adapter
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                confirmSelection()
            }
        })
    }

    override fun loadData() {
        findViewById<StateLayout>(R.id.state_layout).showLoading()
        // The picker is not tied to a client, so no client id is sent.
        presenter?.loadClientTags("", industry?.industry_id ?: "")
    }

    /**
     * Runs on every load, retries included, so the marks are rebuilt each time from customTags and
     * systemTags and are not kept from the previous tree.
     */
    override fun showClientTags(tagResult: ClientTagResult2?) {
        findViewById<StateLayout>(R.id.state_layout).hideAll()
        val classes = ArrayList<ClientTagClass>()
        // Tags picked before are marked: custom tags by name, system tags by id.
        val custom = tagResult?.custom ?: emptyList()
        custom.forEach { tag ->
            tag.state = if (customTags.any { it.name == tag.name }) 1 else 0
        }
        if (custom.isNotEmpty()) {
            // The custom group is never single-choice. customClass holds this exact instance so
            // later code can pick out the group by identity.
            customClass = ClientTagClass("自定义标签", custom.toMutableList(), false)
            classes.add(customClass!!)
        } else {
            // Reset so that a reload without custom tags does not leave an old group treated as
            // custom.
            customClass = null
        }
        tagResult?.system?.forEach { tagClass ->
            tagClass.child?.forEach { tag ->
                tag.state = if (systemTags.any { it.tag_id == tag.tag_id }) 1 else 0
            }
            classes.add(tagClass)
        }
        adapter.replaceData(classes)
    }

    override fun showClientTagsError(msg: String) {
        findViewById<StateLayout>(R.id.state_layout).showError()
        ToastUtils.showShort(msg)
    }

    override fun onUnionTagUpdated() {
    }

    override fun showUnionTagUpdateError(tag: String) {
        ToastUtils.showShort(tag)
    }

    /**
     * Walks the shown classes once. A single-choice class adds at most one entry, and with no
     * picks both lists are empty but are still sent.
     */
    private fun confirmSelection() {
        val pickedCustom = ArrayList<ClientTag>()
        val pickedSystem = ArrayList<ClientTag>()
        adapter.data.forEach { tagClass ->
            val picked = tagClass.child?.filter { it.state == 1 } ?: emptyList()
            if (tagClass === customClass) {
                pickedCustom.addAll(picked)
            } else {
                pickedSystem.addAll(picked)
            }
        }
        val intent = Intent()
        intent.putParcelableArrayListExtra("param_list", pickedCustom)
        intent.putParcelableArrayListExtra("param_detail", pickedSystem)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Once the tags are shown, the current picks are what gets kept.
        if (adapter.data.isNotEmpty()) {
            customTags = ArrayList(customClass?.child?.filter { it.state == 1 } ?: emptyList())
            systemTags = ArrayList(adapter.data.filter { it !== customClass }
                .flatMap { tagClass -> tagClass.child?.filter { it.state == 1 } ?: emptyList() })
        }
        // Before the first load finishes, the lists read in initParams are saved unchanged.
        outState.putParcelable("param_key", industry)
        outState.putParcelableArrayList("param_list", customTags)
        outState.putParcelableArrayList("param_detail", systemTags)
    }
}

/*
 * Keeps goodsServices and its rows in ll_goods_layout in step. refreshGoodsViews rebuilds all rows
 * from the list. Each row's watchers and buttons write counts straight into the GoodsService
 * object the row was built for, and deletion removes the object and its row together. The list
 * crosses every boundary as a Parcelable ArrayList under "param_list": in from the launch extras
 * or saved state, out to the picker and back, into saved state and into the result. The dirty flag
 * records changes and decides whether leaving needs confirmation.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf

import com.alsabex.base.activity.CommonActivity
import com.alsabex.base.widget.CommonActionBar
import com.blankj.utilcode.util.ActivityUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.GoodsService
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar

/**
 * 跟进的服务商品：lists the chosen goods services with their counts, picks more through
 * GoodsServiceListActivity and returns the list as "param_list" with RESULT_OK.
 */
class ClientFollowDefaultActivity : CommonActivity() {
    /**
     * Request code for GoodsServiceListActivity. onActivityResult acts only on this code with
     * RESULT_OK and non-null data.
     */
    private val requestGoods = 1001

    /**
     * The services shown in ll_goods_layout, one row each in the same order.
     */
    var goodsServices: MutableList<GoodsService> = ArrayList()

    /** 页内容有变化? */
    private var dirty = false

    /**
     * Created by the first findCachedViewById call and kept for the life of the activity.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // On first use the map is created and stored in one step, and later calls reuse it. A view
        // that is not found is stored as null, and because null reads as a miss, it is searched
        // again on the next call.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    private val clickListener = object : DebouncedClickListener() {
        override fun onViewClick(view: View?) {
            when (view?.id) {
                R.id.tv_goods_add -> {
                    // The current list is the picker's starting selection.
                    ActivityUtils.startActivityForResult(
                        bundleOf("param_list" to ArrayList(goodsServices)),
                        this@ClientFollowDefaultActivity, GoodsServiceListActivity::class.java, requestGoods
                    )
                }
                R.id.tv_next -> {
                    // The result gets a new ArrayList holding the same GoodsService objects, whose
                    // counts the row listeners have kept current, so the caller receives the
                    // counts as last shown.
                    val intent = Intent()
                    intent.putParcelableArrayListExtra("param_list", ArrayList(goodsServices))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Saved state wins over the launch extras; both carry the list under "param_list".
        val bundle = savedInstanceState ?: intent.extras
        // A bundle without the key, or no bundle at all, gives an empty list.
        goodsServices = bundle?.getParcelableArrayList<GoodsService>("param_list") ?: ArrayList()
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_client_follow_default)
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
        val actionBar = findCachedViewById(R.id.cab_actionbar) as CommonActionBar
        actionBar.setTitle("服务商品")
        // The action bar always goes through confirmExit, which itself finishes at once when
        // nothing has changed.
        actionBar.setLeftBtn { confirmExit() }
        (findCachedViewById(R.id.tv_goods_add) as TextView).setOnClickListener(clickListener)
        (findCachedViewById(R.id.tv_next) as TextView).setOnClickListener(clickListener)
        (findCachedViewById(R.id.ll_goods_layout) as LinearLayout).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                dirty = true
            }
        })
    }

    override fun initData() {
        // First build of the rows from the list read in initParams.
        refreshGoodsViews()
    }

    /**
     * Rebuilds one row per service: name, count with -/+ and a delete button.
     */
    private fun refreshGoodsViews() {
        val llGoods = findCachedViewById(R.id.ll_goods_layout) as LinearLayout
        // All old rows are removed before new ones are added, so the layout always holds one row
        // per service, in list order.
        llGoods.removeAllViews()
        goodsServices.forEach { goodsService ->
            // A service picked without a count starts at 1.
            if (goodsService.service_goods_num < 1) {
                goodsService.service_goods_num = 1
            }
            val goodsView = layoutInflater.inflate(R.layout.layout_follow_goods_item, llGoods, false)
            goodsView.findViewById<TextView>(R.id.tv_name).text = goodsService.name ?: ""
            val et = goodsView.findViewById<EditText>(R.id.et_num)
            // The count is written before any watcher is attached, so filling the row neither
            // marks the page dirty nor rewrites the count.
            et.setText(goodsService.service_goods_num.toString())
            // Keeps the service's count equal to whatever is typed in this row's field.
            et.addTextChangedListener(GoodsNumWatcher(goodsService))
            et.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    dirty = true
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // Each listener keeps the row view and the service object it belongs to. Delete also
            // needs the activity, to reach the list and the layout.
            goodsView.findViewById<View>(R.id.iv_reduce).setOnClickListener(GoodsDecrementClickListener(goodsView, goodsService))
            goodsView.findViewById<View>(R.id.iv_add).setOnClickListener(GoodsIncrementClickListener(goodsView, goodsService))
            goodsView.findViewById<View>(R.id.iv_delete).setOnClickListener(GoodsDeleteClickListener(goodsView, this, goodsService))
            llGoods.addView(goodsView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestGoods && resultCode == Activity.RESULT_OK && data != null) {
            // The picker's result replaces the whole list, so services left out of it are dropped.
            // A returned service whose service_goods_id was already listed takes over the old
            // count: a listed service at 3 that is picked again stays at 3. A new service keeps
            // its own count, which refreshGoodsViews raises to 1 if it is below 1.
            val picked = data.getParcelableArrayListExtra<GoodsService>("param_list") ?: ArrayList()
            // Services already listed keep the count typed for them.
            picked.forEach { item ->
                goodsServices.find { it.service_goods_id == item.service_goods_id }?.let {
                    item.service_goods_num = it.service_goods_num
                }
            }
            // Any accepted result counts as a change, even one equal to the old list.
            dirty = true
            goodsServices = picked
            refreshGoodsViews()
        }
    }

    private fun confirmExit() {
        // A clean page closes without a dialog. Otherwise the left button confirms and finishes,
        // and the right one only closes the dialog.
        if (!dirty) {
            finish()
            return
        }
        val dialog = CommonAlertDialog(this)
        CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(object : DebouncedClickListener() {
            override fun onViewClick(view: View?) {
                dialog.dismiss()
                finish()
            }
        }, "确定")
        dialog.setRightButton(FollowCancelDialogListener(dialog), "取消")
        dialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When nothing has changed, back falls through to the superclass's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && dirty) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves a copy under the key initParams reads first, so the list comes back with the
        // counts entered so far.
        outState.putParcelableArrayList("param_list", ArrayList(goodsServices))
    }
}

// Lowers the count of a goods item by one, but not below 1
class GoodsDecrementClickListener(private val goodsView: View, private val goodsService: GoodsService) : View.OnClickListener {
    /**
     * Works from the shown text, not the stored count. "3" becomes "2" in both the service and the
     * field, while "1", empty text or non-numeric text (read as 0) change nothing. setText also
     * fires the row's watchers, so GoodsNumWatcher stores the same value again and the page is
     * marked dirty. The cursor then moves to the end.
     */
    override fun onClick(v: View?) {
        val et = goodsView.findViewById<EditText>(R.id.et_num)
        val num = et.text.toString().toIntOrNull() ?: 0
        if (num > 1) {
            val newNum = num - 1
            goodsService.service_goods_num = newNum
            et.setText(newNum.toString())
            et.setSelection(et.text.length)
        }
    }
}

/**
 * Raises the row's count by one with no upper limit; empty or non-numeric text counts as 0, so it
 * becomes 1. As with the decrement, setText runs the row's watchers, which store the value again
 * and mark the page dirty.
 */
class GoodsIncrementClickListener(private val goodsView: View, private val goodsService: GoodsService) : View.OnClickListener {
    override fun onClick(v: View?) {
        val et = goodsView.findViewById<EditText>(R.id.et_num)
        var num = et.text.toString().toIntOrNull() ?: 0
        num++
        goodsService.service_goods_num = num
        et.setText(num.toString())
        et.setSelection(et.text.length)
    }
}

/**
 * Copies every text change into the service's count. Text that is not an integer, including an
 * empty field, stores 0, and the next refreshGoodsViews raises that back to 1.
 */
class GoodsNumWatcher(private val goodsService: GoodsService) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val num = s?.toString()?.toIntOrNull() ?: 0
        goodsService.service_goods_num = num
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

/**
 * Opens a confirmation dialog for one row. Its three properties are public so the nested
 * ConfirmDeleteListener can reach the activity, the row and the service through it.
 */
class GoodsDeleteClickListener(
    val goodsView: View,
    val activity: ClientFollowDefaultActivity,
    val goodsService: GoodsService
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Confirm is on the left, cancel on the right.
        val dialog = CommonAlertDialog(activity)
        CommonAlertDialog.setMessageWithDefaults(dialog, "确定移除该服务商品吗？", 0f, null, 0f, 0, 30, null)
        dialog.setLeftButton(ConfirmDeleteListener(dialog, this), "确定")
        dialog.setRightButton(CancelDeleteListener(dialog), "取消")
        dialog.show()
    }

    // Removes the goods item from the list and its view from the layout
    class ConfirmDeleteListener(
        private val dialog: CommonAlertDialog,
        private val deleteListener: GoodsDeleteClickListener
    ) : View.OnClickListener {
        /**
         * MutableList.remove drops the first element equal to the row's service. Taking the row
         * out of the layout fires the activity's hierarchy listener, which marks the page dirty.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
            deleteListener.activity.goodsServices.remove(deleteListener.goodsService)
            val llGoods = deleteListener.activity.findCachedViewById(R.id.ll_goods_layout) as LinearLayout?
            llGoods?.removeView(deleteListener.goodsView)
        }
    }

    /**
     * Cancel only closes the dialog; the row and the list stay as they were.
     */
    class CancelDeleteListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
}

/**
 * Right-button handler of the activity's leave dialog; it only closes the dialog.
 */
class FollowCancelDialogListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
    override fun onViewClick(view: View?) {
        dialog.dismiss()
    }
}

class FollowDismissDialogListener(private val dialog: CommonAlertDialog) : DebouncedClickListener() {
    override fun onViewClick(view: View?) {
        dialog.dismiss()
    }
}

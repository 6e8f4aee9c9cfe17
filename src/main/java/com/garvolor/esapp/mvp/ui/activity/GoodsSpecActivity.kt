/*
 * Lets the user edit a product's specification: colour and size values typed as free text are
 * split and crossed into one sku row per pair, and each row's stock and price are then filled in
 * through an edit dialog. initParams takes the spec from a restored state bundle first, then from
 * the launching intent. initView fills the two text fields and the list from that spec's sku_list.
 * The create button rebuilds the rows from the fields, and the right action-bar button copies the
 * adapter's rows back into the spec and returns it.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.GoodsSku
import com.garvolor.esapp.mvp.model.bean.GoodsSpec
import com.garvolor.esapp.mvp.ui.adapter.GoodsSpecSkuAdapter
import com.garvolor.esapp.mvp.ui.dialog.SpecEditDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.alsabex.base.activity.CommonActivity
import com.alsabex.base.widget.CommonActionBar

/**
 * 商品规格（自营商品）：颜色、尺码两组规格值组合成 sku，逐个填写库存和价格。
 * Started for result by GoodsInputActivity with the current spec under "param_detail"; the edited
 * spec goes back under the same key.
 */
class GoodsSpecActivity : CommonActivity() {

    /**
     * Starts empty so the screen still works when no spec arrives; initParams replaces it whole,
     * and its sku_list is only overwritten when the user finishes.
     */
    private var spec: GoodsSpec = GoodsSpec()
    /**
     * The adapter's data is the working copy of the rows; the edit dialog changes these items in
     * place.
     */
    private val adapter = GoodsSpecSkuAdapter(mutableListOf())

    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> finish()
                R.id.tv_spec_create -> createSkuList()
                R.id.tx_right -> {
                    // The list object is copied, but its sku items are the same instances the
                    // dialog edited.
                    spec.sku_list = adapter.data.toMutableList()
                    setResult(Activity.RESULT_OK, Intent().putExtra("param_detail", spec))
                    finish()
                }
            }
        }
    }

    /**
     * A GoodsSpec in the restored bundle wins over the intent's; when neither holds one, the
     * default empty spec stays.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        (savedInstanceState?.getParcelable<GoodsSpec>("param_detail")
            ?: intent.extras?.getParcelable<GoodsSpec>("param_detail"))?.let { spec = it }
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_goods_spec)
    }

    override fun initView() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle("商品规格")
        findViewById<CommonActionBar>(R.id.cab_actionbar).setTxtRightBtnText("完成", clickListener)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // A spec with no sku_list gives empty fields and an empty list.
        val skus = spec.sku_list ?: mutableListOf()
        // The two fields start with the values the current combinations use, in their order.
        findViewById<EditText>(R.id.et_spec_color).setText(skus.mapNotNull { it.Color }.filter { it.isNotBlank() }.distinct().joinToString("，"))
        // Rows (红,S), (红,M) and (蓝,S) give 红，蓝 above and S，M here; null or blank values are
        // dropped, and the full-width comma used for joining is one that splitValues accepts
        // again.
        findViewById<EditText>(R.id.et_spec_size).setText(skus.mapNotNull { it.Size }.filter { it.isNotBlank() }.distinct().joinToString("，"))
        // The adapter gets its own copy of the list, so rebuilding rows leaves the spec's list
        // alone until 完成.
        adapter.setNewData(skus.toMutableList())
    }

    override fun initListener() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(clickListener)
        findViewById<TextView>(R.id.tv_spec_create).setOnClickListener(clickListener)
        adapter.setOnItemChildClickListener { _, view, position ->
            val sku = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Any child view other than the price one edits the stock.
            val isPrice = view.id == R.id.tv_spec_price
            // The dialog is prefilled with the current value, or with an empty string when that
            // value is null.
            val dialog = SpecEditDialog(this, if (isPrice) "价格" else "库存", (if (isPrice) sku.Price else sku.Count) ?: "", if (isPrice) 1 else 0)
            dialog.setOnOkClickListener(View.OnClickListener {
                val text = dialog.getInputText().trim()
                // Blank input keeps the dialog open with a prompt; otherwise the trimmed text is
                // stored as typed, with no number check in this method.
                if (text.isEmpty()) {
                    ToastUtils.showShort(if (isPrice) "请输入价格" else "请输入库存")
                    return@OnClickListener
                }
                if (isPrice) sku.Price = text else sku.Count = text
                // Only that row is redrawn, since its item was changed in place.
                adapter.notifyItemChanged(position)
                dialog.dismiss()
            })
            dialog.show()
        }
    }

    /**
     * Every colour is paired with every size (a side left empty pairs with nothing). A pair that
     * already existed keeps its price and stock.
     */
    private fun createSkuList() {
        KeyboardUtils.hideSoftInput(this)
        val colors = splitValues(findViewById<EditText>(R.id.et_spec_color).text.toString())
        val sizes = splitValues(findViewById<EditText>(R.id.et_spec_size).text.toString())
        if (colors.isEmpty() && sizes.isEmpty()) {
            ToastUtils.showShort("请输入规格")
            return
        }
        val old = adapter.data
        val list = mutableListOf<GoodsSku>()
        // ifEmpty stands one empty value in for a side with no values. So 红，蓝 with no size gives
        // (红,"") and (蓝,""), while 红，蓝 with S，M gives four rows in colour-major order.
        for (color in colors.ifEmpty { listOf("") }) {
            for (size in sizes.ifEmpty { listOf("") }) {
                // Null values on old rows count as empty, so an old colour-only row matches a
                // colour-only pair; an old row whose pair is no longer typed is dropped.
                val kept = old.firstOrNull { (it.Color ?: "") == color && (it.Size ?: "") == size }
                // A new pair gets the two values plus the fixed starting arguments "" and "0".
                list.add(kept ?: GoodsSku(color, size, "", "0"))
            }
        }
        adapter.setNewData(list)
    }

    /**
     * Splits on the ASCII comma, the full-width comma and the space, then trims, drops empties and
     * keeps the first copy of each value. For example, " 红, 蓝，红 " gives [红, 蓝].
     */
    private fun splitValues(text: String): List<String> =
        text.split(',', '，', ' ').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
}

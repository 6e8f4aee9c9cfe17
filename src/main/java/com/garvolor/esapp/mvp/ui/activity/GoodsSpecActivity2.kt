/*
 * Edits a platform product's specification the same way: colour and size values are crossed into
 * sku_goods rows, and each row's stock and price are set through an edit dialog. The price is
 * stored in cents but shown and typed in yuan. On 完成, the rows go back into the spec, and the
 * spec's colour and size item lists are rebuilt from the values those rows use. Image URLs are
 * carried over by name. The spec is also written to the saved state, and initParams reads it back
 * from there.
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
import com.garvolor.esapp.mvp.model.bean.GoodsSkuPlat
import com.garvolor.esapp.mvp.model.bean.GoodsSpec
import com.garvolor.esapp.mvp.model.bean.GoodsSpecItem
import com.garvolor.esapp.mvp.ui.adapter.GoodsSpecSkuAdapter2
import com.garvolor.esapp.mvp.ui.dialog.SpecEditDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.utils.AppUtils
import com.alsabex.base.activity.CommonActivity
import com.alsabex.base.widget.CommonActionBar

/**
 * 商品规格（平台商品）：颜色、尺码两组规格值组合成 sku_goods，逐个填写库存和价格（价格以分保存）。
 * Started for result by GoodsInputActivity2 with the current spec under "param_detail"; the edited
 * spec, with its color and size lists rebuilt from the values, goes back under the same key.
 */
class GoodsSpecActivity2 : CommonActivity() {

    /**
     * Replaced whole by initParams when a spec arrives; otherwise an empty spec is edited.
     */
    private var spec: GoodsSpec = GoodsSpec()
    /**
     * Holds the working rows; the dialog edits these items in place.
     */
    private val adapter = GoodsSpecSkuAdapter2(mutableListOf())

    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.ib_left -> finish()
                R.id.tv_spec_create -> createSkuList()
                R.id.tx_right -> {
                    // The list object is copied, but its items are the ones edited in the dialog.
                    val skus = adapter.data.toMutableList()
                    spec.sku_goods = skus
                    // The right-hand side is built before the assignment, so the old list is still
                    // readable for the image lookup. Example: old items 红 with image a and 绿 with
                    // image b, plus rows using 红 and 蓝, give [红 with a, 蓝 with no image]; an image
                    // survives only while its colour is still used.
                    spec.color.list = skus.mapNotNull { it.color }.filter { it.isNotBlank() }.distinct()
                        .map { GoodsSpecItem(it, spec.color.list?.firstOrNull { item -> item.sku_name == it }?.img_url, it) }.toMutableList()
                    // Sizes are rebuilt the same way, keeping each old size item's img_url by
                    // sku_name.
                    spec.size.list = skus.mapNotNull { it.size }.filter { it.isNotBlank() }.distinct()
                        .map { GoodsSpecItem(it, spec.size.list?.firstOrNull { item -> item.sku_name == it }?.img_url, it) }.toMutableList()
                    setResult(Activity.RESULT_OK, Intent().putExtra("param_detail", spec))
                    finish()
                }
            }
        }
    }

    /**
     * When a restored bundle exists it is the only source, even without the key; the intent extras
     * are read only on a fresh start.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        (savedInstanceState ?: intent.extras)?.getParcelable<GoodsSpec>("param_detail")?.let { spec = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the key initParams reads, so a recreated screen gets the spec back.
        outState.putParcelable("param_detail", spec)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_goods_spec)
    }

    override fun initView() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle("商品规格")
        findViewById<CommonActionBar>(R.id.cab_actionbar).setTxtRightBtnText("完成", clickListener)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // A spec without sku_goods gives empty fields and an empty list.
        val skus = spec.sku_goods ?: mutableListOf()
        // The two fields start with the values the current combinations use, in their order.
        findViewById<EditText>(R.id.et_spec_color).setText(skus.mapNotNull { it.color }.filter { it.isNotBlank() }.distinct().joinToString("，"))
        // Rows (红,S), (蓝,S) and (蓝,M) give 红，蓝 for colours and S，M here; null or blank values are
        // skipped.
        findViewById<EditText>(R.id.et_spec_size).setText(skus.mapNotNull { it.size }.filter { it.isNotBlank() }.distinct().joinToString("，"))
        // The adapter gets a copy of the list, so rebuilding rows leaves the spec untouched until
        // 完成.
        adapter.setNewData(skus.toMutableList())
    }

    override fun initListener() {
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn(clickListener)
        findViewById<TextView>(R.id.tv_spec_create).setOnClickListener(clickListener)
        adapter.setOnItemChildClickListener { _, view, position ->
            val sku = adapter.getItem(position) ?: return@setOnItemChildClickListener
            val isPrice = view.id == R.id.tv_spec_price
            // The price is kept in cents and edited in yuan.
            val shown = if (isPrice) AppUtils.Companion.centsToYuan(sku.price ?: "", "") else sku.count ?: ""
            // The prefilled text is the yuan value for price and the raw count for stock.
            val dialog = SpecEditDialog(this, if (isPrice) "价格" else "库存", shown, if (isPrice) 1 else 0)
            dialog.setOnOkClickListener(View.OnClickListener {
                val text = dialog.getInputText().trim()
                // Blank input keeps the dialog open with a prompt.
                if (text.isEmpty()) {
                    ToastUtils.showShort(if (isPrice) "请输入价格" else "请输入库存")
                    return@OnClickListener
                }
                // Typed yuan text goes back to cents through yuanToCents, with "0" as its second
                // argument; stock is stored as typed.
                if (isPrice) sku.price = AppUtils.Companion.yuanToCents(text, "0") else sku.count = text
                // Only the edited row is redrawn, since its item changed in place.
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
        val list = mutableListOf<GoodsSkuPlat>()
        // A side with no values pairs as one empty value, so two colours and no size give two
        // colour-only rows; two colours and two sizes give four rows, colour first.
        for (color in colors.ifEmpty { listOf("") }) {
            for (size in sizes.ifEmpty { listOf("") }) {
                // Null values on old rows count as empty strings; old pairs no longer typed are
                // dropped.
                val kept = old.firstOrNull { (it.color ?: "") == color && (it.size ?: "") == size }
                // A new pair gets the two values plus the fixed starting arguments "" and "0".
                list.add(kept ?: GoodsSkuPlat(color, size, "", "0"))
            }
        }
        adapter.setNewData(list)
    }

    /**
     * Splits on ASCII comma, full-width comma and space, trims, drops empties and duplicates, and
     * keeps first-seen order: "S, M，S" gives [S, M].
     */
    private fun splitValues(text: String): List<String> =
        text.split(',', '，', ' ').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
}

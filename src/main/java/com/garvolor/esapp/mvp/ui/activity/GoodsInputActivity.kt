/*
 * Runs a form that creates a new product or edits an existing one. In edit mode the presenter
 * loads the product first; in create mode the form starts empty with a default spec. The presenter
 * callbacks showGoodsDetail, showGoodsBaseInfo and showLogisticsList fill the shared selection
 * fields and views. Wheel pickers built from the loaded lists write their choices back into those
 * same fields, and the spec screen and image pickers report back through onActivityResult. The
 * tv_next click checks every input in a fixed order, opens a loading dialog and passes all values
 * to presenter.submitGoods, and onGoodsSaved or showGoodsWarning closes that dialog again.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.event.GoodsManageListRefreshEvent
import com.garvolor.esapp.contract.GoodsEditView
import com.garvolor.esapp.contract.GoodsInputPresenter
import com.garvolor.esapp.presenter.GoodsPresenter2
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.GoodsBaseInfoParam
import com.garvolor.esapp.mvp.model.bean.GoodsCategory
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory
import com.garvolor.esapp.mvp.model.bean.GoodsSku
import com.garvolor.esapp.mvp.model.bean.GoodsSpec
import com.garvolor.esapp.mvp.model.bean.GoodsSpecSkuArr
import com.garvolor.esapp.mvp.model.bean.GoodsSpecSkuArrName
import com.garvolor.esapp.mvp.model.bean.GoodsStyle
import com.garvolor.esapp.mvp.model.bean.GoodsType
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import com.garvolor.esapp.mvp.ui.widget.OnSelectionListener
import com.garvolor.esapp.mvp.ui.widget.StateLayout
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.TextFilters
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.mvp.model.api.base.BaseListBean
import com.alsabex.base.widget.CommonActionBar
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * Implements GoodsEditView so the presenter made in createPresenter can push data and results back
 * here. The selection fields further down are shared by these callbacks, the picker callbacks and
 * the submit handler.
 */
class GoodsInputActivity : BaseActivity<GoodsInputPresenter>(), GoodsEditView {
    /**
     * Product loaded in edit mode. It stays null in create mode, so the comparisons in confirmExit
     * then fall back to empty strings.
     */
    private var goods: Goods? = null
    /**
     * Spec handed to GoodsSpecActivity and serialized on submit. It is replaced by the spec
     * screen's result, by the loaded product's sku, or by the two-attribute default from
     * initDefaultSpec.
     */
    private var mGoodsSpec: GoodsSpec? = null

    @SuppressLint("SetTextI18n")
    override fun showGoodsDetail(goods: Goods?) {
        // In edit mode, base info and logistics are requested only from here, not from loadData.
        // Their callbacks look up values from goods, which is assigned right after these calls are
        // issued.
        presenter?.let {
            it.getGoodsBaseInfo()
            it.getLogisticsList()
        }
        this.goods = goods
        if (goods != null) {
            // The goods type of an existing product cannot be changed: the field is disabled and
            // its arrow icon is removed.
            findViewById<TextView>(R.id.tv_goods_category).run {
                isEnabled = false
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            findViewById<EditText>(R.id.tv_goods_name).run {
                setText(goods.Name)
                // The caret clamp of 60 matches the 60-character length filter installed on this
                // field in initView. The code field below uses 30 in both places.
                setSelection(if (text.length > 60) 60 else text.length)
            }
            findViewById<EditText>(R.id.tv_goods_code).run {
                setText(goods.Code)
                setSelection(if (text.length > 30) 30 else text.length)
            }
            findViewById<EditText>(R.id.tv_market_price).run {
                // Prices can be edited only when is_modify_price is 1. Any other value
                // locks both fields.
                isEnabled = goods.is_modify_price == 1
                setText(goods.getMarketPriceYuan())
            }
            findViewById<EditText>(R.id.tv_sell_price).run {
                isEnabled = goods.is_modify_price == 1
                setText(goods.getPriceYuan())
            }
            findViewById<EditText>(R.id.tv_inventory).setText(goods.store_count.toString())
            // Each stored image URL becomes one picker item with path, basePath and putUrl all set
            // to that same URL and putState set to 2. Items created here are what the main picker
            // starts with in edit mode.
            val items = ArrayList<ImagePickerItem>()
            goods.img_list?.forEach {
                items.add(ImagePickerItem().apply {
                    path = it
                    basePath = it
                    putUrl = it
                    putState = 2
                })
            }
            findViewById<ImagePickerView>(R.id.ipv_image_main).setData(items)
            // Elvis binds tighter than '>', so a null sku or stockarr counts as size 0. With stock
            // entries, the stored spec is kept and the label shows its count, for example "已添加3种"
            // for three sku_list entries. The extra section is also expanded by a simulated click.
            // Otherwise the default spec is built.
            if (goods.sku != null && goods.sku?.stockarr?.size ?: 0 > 0) {
                mGoodsSpec = goods.sku
                findViewById<TextView>(R.id.tv_specification).text =
                    mGoodsSpec?.sku_list?.run {if(isNullOrEmpty()) ""  else "已添加${size}种"}
                findViewById<TextView>(R.id.tv_info_more).performClick()
            } else {
                initDefaultSpec()
            }
        } else showGoodsMessage("商品信息异常")
    }

    override fun showGoodsBaseInfo(goodsBaseInfoParam: GoodsBaseInfoParam?) {
        // Kept for the pickers and the find*Index lookups. hideAll clears the loading state that
        // loadData shows in edit mode.
        baseInfoParam = goodsBaseInfoParam
        findViewById<StateLayout>(R.id.state_layout).hideAll()
        // Only in create mode, and only when the style list is not empty, the first style becomes
        // the default. This also sets the crop-ratio hint through updateStyle.
        if (paramDetail.isBlank() && !baseInfoParam?.style_type.isNullOrEmpty()) updateStyle(
            baseInfoParam?.style_type?.get(0)
        )
        goods?.let {
            // The lookups pass -1 as the fallback, so a stored id missing from the list leaves the
            // current selection alone. For example, a CategoryId absent from properties_category
            // gives ic = -1, and category and its label are not touched.
            val ic = findCategoryIndex(it.CategoryId ?: "", -1)
            if (ic > -1) {
                category = baseInfoParam?.properties_category?.get(ic)
                findViewById<TextView>(R.id.tv_category).text = category?.name ?: ""
            }
            // The stored shop category id may match a top-level entry, in which case the child is
            // cleared, or a child inside an entry's list, in which case both parent and child are
            // set. The loop does not stop at a match, so when several entries match, the last one
            // wins.
            baseInfoParam?.shop_category?.forEach {g->
                if (g.shop_category_id == it.ShopCategoryID) {
                    shopCategory = g
                    shopSubCategory = null
                    findViewById<TextView>(R.id.tv_shop_category).text =
                        "${shopCategory?.name} ${if (shopSubCategory == null) "" else shopSubCategory?.name}"
                } else g.list?.forEach {s ->
                    if (s.shop_category_id == it.ShopCategoryID) {
                        shopCategory = g
                        shopSubCategory = s
                        findViewById<TextView>(R.id.tv_shop_category).text =
                            "${shopCategory?.name} ${if (shopSubCategory == null) "" else shopSubCategory?.name}"
                    }
                }
            }
            val gti = findGoodsTypeIndex(it.Type ?: "", -1)
            if (gti > -1) {
                goodsType = baseInfoParam?.goods_type?.get(gti)
                findViewById<TextView>(R.id.tv_goods_category).text = goodsType?.name ?: ""
            }
            val si = findStyleIndex(it.StyleType ?: "", -1)
            if (si > -1) {
                style = baseInfoParam?.style_type?.get(si)
                updateStyle(style)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showLogisticsList(list: BaseListBean<GoodsLogistics>?) {
        // Only entries whose type is "1" are kept. The picker, findLogisticsIndex and the
        // create-mode preselection all work on this filtered list.
        logisticsList =
            list?.list?.filter {gl -> gl.type == "1" }
        // The shipping field is locked to the fixed text "包邮" when the user's plat_id is null,
        // blank or "0", or when no filtered entry remains. In that case logistics stays null, so
        // an empty template id is submitted.
        if (EasyApplication.getInstance().user?.info?.plat_id.isNullOrBlank() || EasyApplication.getInstance().user?.info?.plat_id == "0" || logisticsList.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_logistics).run {
                isEnabled = false
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                text = "包邮"
            }
        } else {
            findViewById<TextView>(R.id.tv_logistics).run {
                isEnabled = true
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0)
                // In create mode, the first entry whose logistics_type is "1" is preselected. If
                // there is none, logistics and the label are left unchanged. Edit mode skips this
                // and matches the product's template below.
                if (paramDetail.isBlank()) logisticsList?.find { gl -> gl.logistics_type == "1" }
                    ?.let {logistics = it
                        text = logistics?.pickerViewText ?: ""
                    }
            }
            goods?.let {
                // A null or blank template id on the product is looked up as "1". For example, ""
                // becomes "1". If no filtered entry has that id, fi is -1 and logistics keeps its
                // current value.
                val fi =
                    findLogisticsIndex(it.logistics_template_id?.run { if (isBlank()) "1" else it.logistics_template_id } ?: "1",
                        -1
                    )
                if (fi > -1) {
                    logistics = logisticsList?.get(fi)
                    findViewById<TextView>(R.id.tv_logistics).text = logistics?.pickerViewText ?: ""
                }
            }
        }
    }

    /**
     * Blank means create mode. A non-blank value is passed to getGoodsDetail and submitGoods, and
     * it switches the titles, the success toast and the visibility of the extra-images section.
     */
    private var paramDetail: String = ""
    private var baseInfoParam: GoodsBaseInfoParam? = null
    /**
     * Request code for the spec screen. onActivityResult matches results against this field.
     */
    private var requestCode: Int = 1002

    private var logisticsList: List<GoodsLogistics>? = null
    /**
     * Each picker is built on the first tap of its field and reused afterwards. Its data list is
     * bound only at that build.
     */
    private var categoryPicker: OptionsPickerView<GoodsCategory>? = null
    private var shopCategoryPicker: OptionsPickerView<GoodsShopCategory>? = null
    private var goodsTypePicker: OptionsPickerView<GoodsType>? = null
    private var stylePicker: OptionsPickerView<GoodsStyle>? = null
    private var logisticsPicker: OptionsPickerView<GoodsLogistics>? = null

    /**
     * Current selections. They are set by the presenter callbacks or the pickers and read by the
     * submit handler. Submit needs category, goodsType, style and at least one of shopCategory or
     * shopSubCategory.
     */
    private var category: GoodsCategory? = null
    private var shopCategory: GoodsShopCategory? = null
    private var shopSubCategory: GoodsShopCategory? = null
    private var goodsType: GoodsType? = null
    private var style: GoodsStyle? = null
    private var logistics: GoodsLogistics? = null

    var loadingDialog: LoadingDialog? = null
    /**
     * The picker that was toggled last. Image results are forwarded to it; while it is still null,
     * such a result is dropped by the safe call.
     */
    private var imagePicker: ImagePickerView? = null

    /**
     * Set by picker choices, spec and image results and the style change. Together with the field
     * comparisons, it decides whether confirmExit asks before leaving.
     */
    private var hasChanged = false

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init()
    }

    override fun createPresenter(): GoodsInputPresenter? {
        return GoodsPresenter2(this)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // A saved state takes precedence over the intent extras, so a recreated activity stays in
        // the same mode. onSaveInstanceState writes the same key back.
        readParamDetail(savedInstanceState ?: intent.extras)
    }

    private fun readParamDetail(savedInstanceState: Bundle?) {
        paramDetail = savedInstanceState?.getString(
            PARAM_DETAIL,
            ""
        ) ?: ""
    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_goods_input)
    }

    override fun initView() {
        // Titles and the submit button text follow the mode: create when paramDetail is blank,
        // edit otherwise.
        if (paramDetail.isBlank()) {
            findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle("发布商品")
            findViewById<TextView>(R.id.tv_next).text = "发布商品"
        } else {
            findViewById<CommonActionBar>(R.id.cab_actionbar).setTitle("编辑商品")
            findViewById<TextView>(R.id.tv_next).text = "保存"
        }
        findViewById<CommonActionBar>(R.id.cab_actionbar).setLeftBtn({confirmExit() })
        findViewById<StateLayout>(R.id.state_layout).setOnRetryClickListener(clickListener)
        findViewById<TextView>(R.id.tv_category).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_shop_category).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_goods_category).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_style).setOnClickListener(clickListener)
        // Name and code are capped at 60 and 30 characters. Both prices use
        // TextFilters.decimalDigitsFilter(7).
        findViewById<EditText>(R.id.tv_goods_name).filters = arrayOf(TextFilters.maxLengthFilter(60))
        findViewById<EditText>(R.id.tv_goods_code).filters = arrayOf(TextFilters.maxLengthFilter(30))
        findViewById<EditText>(R.id.tv_market_price).filters = arrayOf(TextFilters.decimalDigitsFilter(7))
        findViewById<EditText>(R.id.tv_sell_price).filters = arrayOf(TextFilters.decimalDigitsFilter(7))
        findViewById<TextView>(R.id.tv_specification).setOnClickListener(clickListener)
        findViewById<ImagePickerView>(R.id.ipv_image_main).setOnImageSelectListener(object :
            OnSelectionListener {
            override fun onRangeSelected(rangeStart: Int, selectionCount: Int) {}
            override fun onItemToggled(position: Int, selected: Boolean) {
                // Toggling an item makes the main picker the target for image results. The crop
                // ratio comes from the current style: value "3" gives 16:9, and any other value or
                // no style gives 1:1. This matches the hint text that updateStyle shows.
                imagePicker = findViewById(R.id.ipv_image_main)
                findViewById<ImagePickerView>(R.id.ipv_image_main).apply {
                    var w = 1
                    var h = 1
                    when (this@GoodsInputActivity.style?.value) {
                        "3" -> {
                            w = 16
                            h = 9
                        }
                    }
                    setCropMode(true, w, h)
                    requestFocus()
                }
            }

            override fun onRangeCleared(rangeStart: Int, selectionCount: Int) {
                findViewById<ImagePickerView>(R.id.ipv_image_main).requestFocus()
            }
        })
        findViewById<ImagePickerView>(R.id.ipv_image_more).setOnImageSelectListener(object :
            OnSelectionListener {
            override fun onRangeSelected(rangeStart: Int, selectionCount: Int) {}
            override fun onItemToggled(position: Int, selected: Boolean) {
                // The detail-image picker becomes the result target but gets no crop mode of its
                // own.
                imagePicker = findViewById(R.id.ipv_image_more)
                findViewById<ImagePickerView>(R.id.ipv_image_more).requestFocus()
            }

            override fun onRangeCleared(rangeStart: Int, selectionCount: Int) {
                findViewById<ImagePickerView>(R.id.ipv_image_more).requestFocus()
            }
        })
        findViewById<TextView>(R.id.tv_info_more).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_logistics).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(clickListener)
    }

    /**
     * Also run by the retry button of the error state. Edit mode shows the loading state and
     * fetches only the detail; the other lists follow from showGoodsDetail. Create mode builds the
     * default spec and requests both lists directly.
     */
    override fun loadData() {
        presenter?.let {
            if (paramDetail.isNotBlank()) {
                findViewById<StateLayout>(R.id.state_layout).showLoading()
                it.getGoodsDetail(paramDetail)
            } else {
                initDefaultSpec()
                it.getGoodsBaseInfo()
                it.getLogisticsList()
            }
        }
    }

    /**
     * showGoodsTip and showGoodsMessage both switch to the error state, whose retry runs loadData
     * again. showGoodsError only shows a toast. showGoodsWarning also closes the submit loading
     * dialog so the user can try again.
     */
    override fun showGoodsTip(message: String) {
        findViewById<StateLayout>(R.id.state_layout).showError()
        ToastUtils.showShort(message)
    }

    override fun showGoodsMessage(message: String) {
        findViewById<StateLayout>(R.id.state_layout).showError()
        ToastUtils.showShort(message)
    }

    override fun showGoodsError(message: String) {
        ToastUtils.showShort(message)
    }

    override fun showGoodsWarning(message: String) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(message)
    }

    /**
     * Stores the style and refreshes its label and the main-image hint. Value "3" appends " 16:9";
     * any other value, including null, appends " 1:1".
     */
    private fun updateStyle(gs: GoodsStyle?) {
        style = gs
        findViewById<TextView>(R.id.tv_style).text = style?.name ?: ""
        findViewById<TextView>(R.id.tv_image_main_desc).text = "首张图为商品主图\n图片裁剪比例${
            when(style?.value) {
                "3" -> " 16:9"
                else -> " 1:1"
            }
        }"
    }

    /**
     * On success, closes the dialog, posts a list refresh event on the default EventBus, shows a
     * toast for the mode and finishes.
     */
    override fun onGoodsSaved() {
        loadingDialog?.dismiss()
        EventBus.getDefault().post(GoodsManageListRefreshEvent())
        if (paramDetail.isNotBlank()) ToastUtils.showShort("修改成功") else ToastUtils.showShort("发布成功")
        finish()
    }

    /**
     * Each finder returns the index of the first entry whose id or value equals the argument. When
     * the list is null or nothing matches, it returns the supplied fallback. Callers pass -1 to
     * detect absence and 0 to preselect the first picker row; for example, findStyleIndex("", 0)
     * with no empty value returns 0.
     */
    private fun findCategoryIndex(name: String, index: Int): Int {
        return baseInfoParam?.properties_category?.run { indexOfFirst {g -> g.category_id == name }.takeIf { it >= 0 } } ?: index
    }

    private fun findShopCategoryIndex(name: String, index: Int): Int {
        return baseInfoParam?.shop_category?.run { indexOfFirst {g -> g.shop_category_id == name }.takeIf { it >= 0 } } ?: index
    }

    private fun findGoodsTypeIndex(name: String, index: Int): Int {
        return baseInfoParam?.goods_type?.run { indexOfFirst {g -> g.value == name }.takeIf { it >= 0 } } ?: index
    }

    private fun findStyleIndex(name: String, index: Int): Int {
        return baseInfoParam?.style_type?.run { indexOfFirst {g -> g.value == name }.takeIf { it >= 0 } } ?: index
    }

    private fun findLogisticsIndex(name: String, index: Int): Int {
        return logisticsList?.run { indexOfFirst {g -> g.logistics_template_id == name }.takeIf { it >= 0 } } ?: index
    }

    /**
     * The back key goes through confirmExit. Returning true stops the default behaviour from
     * finishing the activity first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PARAM_DETAIL, paramDetail)
    }

    /**
     * Leaves without asking only when hasChanged is false and every text field equals the stored
     * value, or an empty string when there is no product. So an untouched create form closes at
     * once. Otherwise a dialog appears: its left button closes the form and its right button only
     * dismisses the dialog.
     */
    private fun confirmExit() {
        if (!hasChanged
            && findViewById<EditText>(R.id.tv_goods_name).text.toString() == goods?.Name ?: ""
            && findViewById<EditText>(R.id.tv_goods_code).text.toString() == goods?.Code ?: ""
            && findViewById<EditText>(R.id.tv_market_price).text.toString() == goods?.getMarketPriceYuan() ?: ""
            && findViewById<EditText>(R.id.tv_sell_price).text.toString() == goods?.getPriceYuan() ?: ""
            && findViewById<EditText>(R.id.tv_inventory).text.toString() == goods?.store_count ?: ""
        ) {
            finish()
            return
        }
        val cad = CommonAlertDialog(this@GoodsInputActivity)
        CommonAlertDialog.setMessageWithDefaults(cad, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
        cad.setLeftButton(
            object : DebouncedClickListener() {
                override fun onDebouncedClick
                            (view: View?) {
                    cad.dismiss()
                    finish()
                }
            }, "确定")
        cad.setRightButton(
            object : DebouncedClickListener() {
                override fun onDebouncedClick
                            (view: View?) {
                    cad.dismiss()
                }
            }, "取消")
        cad.show()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Any non-null data returned with the spec request code is taken; the result code is not
        // checked. A spec parcel under PARAM_DETAIL replaces mGoodsSpec, is also written into
        // goods in edit mode, and refreshes the count label.
        if (requestCode == this.requestCode && data != null) {
            data.getParcelableExtra<GoodsSpec?>(PARAM_DETAIL)?.apply {
                hasChanged = true
                mGoodsSpec = this
                goods?.sku = mGoodsSpec
                findViewById<TextView>(R.id.tv_specification).text = mGoodsSpec?.sku_list?.run {if(isNullOrEmpty()) ""  else "已添加${size}种"}
            }
        } else if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            hasChanged = true
            imagePicker?.onActivityResult(requestCode, resultCode, data)
        }
        // The base class receives every result, after the handling above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * One debounced listener shared by every clickable view and dispatched on the view id. option
     * holds the picker that is about to be shown.
     */
    private val clickListener: DebouncedClickListener = object : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(view: View?) {
            val option: BasePickerView?
            when (view?.id) {
                // 重新加载
                R.id.btn_retry -> loadData()
                R.id.tv_category -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity)
                    // With no categories loaded yet, the tap refetches base info instead of
                    // opening a picker. The user has to tap again once the data arrives.
                    if (baseInfoParam?.properties_category.isNullOrEmpty()) {
                        presenter?.getGoodsBaseInfo()
                    } else {
                        if (categoryPicker == null) {
                            val color: Int = resources.getColor(R.color.color_ff0f0909)
                            categoryPicker = OptionsPickerBuilder(this@GoodsInputActivity,
                                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                                    hasChanged = true
                                    category = baseInfoParam?.properties_category?.get(options1)
                                    findViewById<TextView>(R.id.tv_category).text =
                                        category?.name ?: ""
                                }
                                 as OnOptionsSelectListener?
                            )
                                .setContentTextSize(19)
                                .setCancelColor(color)
                                .setSubmitColor(color)
                                .setTitleColor(resources.getColor(R.color.color_ff666666))
                                .setTitleText(
                                    "所属类目"
                                )
                                .run {
                                    // When a navigation bar is present, the picker is attached to
                                    // the activity's content view. Otherwise the builder keeps its
                                    // own default.
                                    if(ImmersionBar.hasNavigationBar(this@GoodsInputActivity)) {setDecorView(
                                        window.decorView.findViewById(android.R.id.content)
                                    ) } else {this }
                                }
                                .build()
                            categoryPicker!!.setPicker(baseInfoParam?.properties_category)
                        }
                        // Preselects the current category. Row 0 is used when nothing is chosen
                        // yet or the id is not in the list.
                        categoryPicker!!.setSelectOptions(
                            findCategoryIndex(category?.category_id ?: "", 0)
                        )
                        option = categoryPicker
                        option!!.show()
                    }
                }
                R.id.tv_shop_category -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity)
                    if (baseInfoParam?.shop_category.isNullOrEmpty()) {
                        presenter?.getGoodsBaseInfo()
                    } else {
                        if (shopCategoryPicker == null) {
                            val color: Int = resources.getColor(R.color.color_ff0f0909)
                            shopCategoryPicker = OptionsPickerBuilder(this@GoodsInputActivity,
                                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                                    hasChanged = true
                                    // options1 selects the parent. options2 is used only while it
                                    // is a valid index into that parent's children. For example,
                                    // with 2 children and options2 = 2, the child becomes null and
                                    // the label shows the parent name followed by a trailing
                                    // space.
                                    shopCategory = baseInfoParam?.shop_category?.get(options1)
                                    if (shopCategory != null) {
                                        if (options2 >= 0 && shopCategory!!.list
                                                ?.size ?: 0 > options2) {
                                            shopSubCategory = shopCategory!!.list?.get(options2)
                                        } else shopSubCategory = null
                                        findViewById<TextView>(R.id.tv_shop_category).text =
                                            "${shopCategory?.name} ${if (shopSubCategory == null) "" else shopSubCategory?.name}"
                                    }
                                }
                                 as OnOptionsSelectListener?
                            )
                                .setContentTextSize(19)
                                .setCancelColor(color)
                                .setSubmitColor(color)
                                .setTitleColor(resources.getColor(R.color.color_ff666666))
                                .setTitleText(
                                    "店铺分类"
                                )
                                .run {
                                    if(ImmersionBar.hasNavigationBar(this@GoodsInputActivity)) {setDecorView(
                                        window.decorView.findViewById(android.R.id.content)
                                    ) } else {this }
                                }
                                .build()
                            // 二级联动设置
                            val secondList: MutableList<List<GoodsShopCategory>> =
                                ArrayList()
                            // The second column is built in parent order. Parents without children
                            // get an empty list so that column indexes stay aligned with options1.
                            baseInfoParam?.shop_category?.forEach{ g ->
                                g.list?.apply { secondList.add(this)} ?: secondList.add(ArrayList())
                            }
                            shopCategoryPicker!!.setPicker(
                                baseInfoParam?.shop_category,
                                secondList
                            )
                        }
                        // indexOf returns -1 when the child is null or not in the list. Only a
                        // null child list falls back to 0.
                        shopCategoryPicker!!.setSelectOptions(
                            findShopCategoryIndex(shopCategory?.shop_category_id ?: "", 0),
                            shopCategory?.list?.indexOf(shopSubCategory) ?: 0
                        )
                        option = shopCategoryPicker
                        option!!.show()
                    }
                }
                R.id.tv_goods_category -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity)
                    if (baseInfoParam?.goods_type.isNullOrEmpty()) {
                        presenter?.getGoodsBaseInfo()
                    } else {
                        if (goodsTypePicker == null) {
                            val color: Int = resources.getColor(R.color.color_ff0f0909)
                            goodsTypePicker = OptionsPickerBuilder(this@GoodsInputActivity,
                                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                                    hasChanged = true
                                    goodsType = baseInfoParam?.goods_type?.get(options1)
                                    findViewById<TextView>(R.id.tv_goods_category).text =
                                        goodsType?.name ?: ""
                                }
                                 as OnOptionsSelectListener?
                            )
                                .setContentTextSize(19)
                                .setCancelColor(color)
                                .setSubmitColor(color)
                                .setTitleColor(resources.getColor(R.color.color_ff666666))
                                .setTitleText(
                                    "商品类型"
                                )
                                .run {
                                    if(ImmersionBar.hasNavigationBar(this@GoodsInputActivity)) {setDecorView(
                                        window.decorView.findViewById(android.R.id.content)
                                    ) } else {this }
                                }
                                .build()
                            goodsTypePicker!!.setPicker(baseInfoParam?.goods_type)
                        }
                        goodsTypePicker!!.setSelectOptions(
                            findGoodsTypeIndex(goodsType?.value ?: "", 0)
                        )
                        option = goodsTypePicker
                        option!!.show()
                    }
                }
                R.id.tv_style -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity)
                    if (baseInfoParam?.style_type.isNullOrEmpty()) {
                        presenter?.getGoodsBaseInfo()
                    } else {
                        if (stylePicker == null) {
                            val color: Int = resources.getColor(R.color.color_ff0f0909)
                            stylePicker = OptionsPickerBuilder(this@GoodsInputActivity,
                                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                                    val style = baseInfoParam?.style_type?.get(options1)
                                    // A prompt is needed only when a style was already chosen, the
                                    // values differ, and they are not both in {"1","2"}. For
                                    // example, "1"→"2" switches silently, while "1"→"3" or "3"→"1"
                                    // goes on to the image check.
                                    val stretchStyles = setOf("1", "2")
                                    // 已选样式与新样式不同，且二者不同属于 1/2 时，需先处理已上传的主图
                                    if (this@GoodsInputActivity.style != null &&
                                        this@GoodsInputActivity.style?.value != style?.value &&
                                        (!stretchStyles.contains(this@GoodsInputActivity.style!!.value) ||
                                                !stretchStyles.contains(style?.value))
                                    ) {
                                        //若当前已上传主图，更改样式同时移除主图弹窗提示终止
                                        val imageValue: String = findViewById<ImagePickerView>(R.id.ipv_image_main).getUrls(
                                            ",")
                                        // When main images are present, the confirm button clears
                                        // them, marks the form as changed and applies the new
                                        // style, and cancel keeps the old style. The early return
                                        // skips the direct update below.
                                        if (imageValue.isNotBlank()) {
                                                val cad = CommonAlertDialog(this@GoodsInputActivity)
                                                CommonAlertDialog.setMessageWithDefaults(cad, "更换样式将移除已上传的图片，是否确定更换？", 0f, null, 0f, 0, 30, null)
                                                cad.setLeftButton(
                                                    object : DebouncedClickListener() {
                                                        override fun onDebouncedClick
                                                                    (view: View?) {
                                                            cad.dismiss()
                                                            findViewById<ImagePickerView>(R.id.ipv_image_main).clear()
                                                            hasChanged = true
                                                            updateStyle(style)
                                                        }
                                                    }, "确定")
                                                cad.setRightButton(
                                                    object : DebouncedClickListener() {
                                                        override fun onDebouncedClick
                                                                    (view: View?) {
                                                            cad.dismiss()
                                                        }
                                                    }, "取消")
                                                cad.show()
                                                return@OnOptionsSelectListener
                                        }
                                    }
                                    hasChanged = true
                                    updateStyle(style)
                                }
                                 as OnOptionsSelectListener?
                            )
                                .setContentTextSize(19)
                                .setCancelColor(color)
                                .setSubmitColor(color)
                                .setTitleColor(resources.getColor(R.color.color_ff666666))
                                .setTitleText(
                                    "显示样式"
                                )
                                .run {
                                    if(ImmersionBar.hasNavigationBar(this@GoodsInputActivity)) {setDecorView(
                                        window.decorView.findViewById(android.R.id.content)
                                    ) } else {this }
                                }
                                .build()
                            stylePicker!!.setPicker(baseInfoParam?.style_type)
                        }
                        stylePicker!!.setSelectOptions(findStyleIndex(style?.value ?: "", 0))
                        option = stylePicker
                        option!!.show()
                    }
                }
                R.id.tv_specification -> {
                    // Opens the spec screen with the current spec under PARAM_DETAIL and the
                    // requestCode field. The returned spec is handled in onActivityResult.
                    ActivityUtils.startActivityForResult(
                        bundleOf(PARAM_DETAIL to mGoodsSpec),
                        this@GoodsInputActivity,
                        GoodsSpecActivity::class.java,
                        requestCode
                    )
                }
                R.id.tv_info_more -> {
                    // Toggles the spec, logistics and detail-image sections, switching the label
                    // between "收起" and "展开". In edit mode the detail-image tag and picker stay
                    // hidden even when expanded. The cast assumes the clicked view is a TextView.
                    findViewById<ImagePickerView>(R.id.ipv_image_main).requestFocus()
                    if(findViewById<TextView>(R.id.tv_specification_tag).visibility == View.GONE) {
                        findViewById<TextView>(R.id.tv_specification_tag).visibility = View.VISIBLE;
                        findViewById<TextView>(R.id.tv_specification).visibility = View.VISIBLE;
                        findViewById<androidx.constraintlayout.widget.Group>(R.id.g_logistics_layout).visibility = View.VISIBLE
                        (view as TextView).text = "收起"
                        findViewById<TextView>(R.id.tv_image_more_tag).run {
                            visibility = if(paramDetail.isNotBlank()) View.GONE else View.VISIBLE
                        }
                        findViewById<ImagePickerView>(R.id.ipv_image_more).run {
                            visibility = if(paramDetail.isNotBlank()) View.GONE else View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_specification_tag).visibility = View.GONE;
                        findViewById<TextView>(R.id.tv_specification).visibility = View.GONE;
                        findViewById<TextView>(R.id.tv_image_more_tag).visibility = View.GONE;
                        findViewById<ImagePickerView>(R.id.ipv_image_more).visibility = View.GONE;
                        findViewById<androidx.constraintlayout.widget.Group>(R.id.g_logistics_layout).visibility = View.GONE
                        (view as TextView).text = "展开"
                    }
                }
                R.id.tv_logistics -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity)
                    // With no filtered shipping entries, the tap refetches the list instead of
                    // opening a picker.
                    if (logisticsList.isNullOrEmpty()) {
                        presenter?.getLogisticsList()
                    } else {
                        if (logisticsPicker == null) {
                            val color: Int = resources.getColor(R.color.color_ff0f0909)
                            logisticsPicker = OptionsPickerBuilder(this@GoodsInputActivity,
                                OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                                    hasChanged = true
                                    logistics = logisticsList?.get(options1)
                                    findViewById<TextView>(R.id.tv_logistics).text =
                                        logistics?.pickerViewText ?: ""
                                }
                                 as OnOptionsSelectListener?
                            )
                                .setContentTextSize(19)
                                .setCancelColor(color)
                                .setSubmitColor(color)
                                .setTitleColor(resources.getColor(R.color.color_ff666666))
                                .setTitleText(
                                    "运费信息"
                                )
                                .run {
                                    if(ImmersionBar.hasNavigationBar(this@GoodsInputActivity)) {setDecorView(
                                        window.decorView.findViewById(android.R.id.content)
                                    ) } else {this }
                                }
                                .build()
                            logisticsPicker!!.setPicker(logisticsList)
                        }
                        logisticsPicker!!.setSelectOptions(
                            findLogisticsIndex(logistics?.logistics_template_id ?: "", 0))
                        option = logisticsPicker
                        option!!.show()
                    }
                }
                R.id.tv_next -> {
                    // Checks run in a fixed order and the first failure shows a toast and stops.
                    // For text fields, it also focuses the field and puts the caret at the end.
                    if (category == null) {
                        ToastUtils.showShort("请选择所属类目")
                        return
                    }
                    // This check passes when either the parent or the child shop category is set.
                    if (shopCategory == null && shopSubCategory == null) {
                        ToastUtils.showShort("请选择店铺分类")
                        return
                    }
                    if (goodsType == null) {
                        ToastUtils.showShort("请选择商品类型")
                        return
                    }
                    if (style == null) {
                        ToastUtils.showShort("请选择显示样式")
                        return
                    }
                    val goodsName = findViewById<EditText>(R.id.tv_goods_name).text.toString()
                    if (StringUtils.isEmpty(goodsName)) {
                        findViewById<EditText>(R.id.tv_goods_name).setSelection(goodsName.length)
                        findViewById<EditText>(R.id.tv_goods_name).requestFocus()
                        ToastUtils.showShort("请输入商品名称")
                        return
                    }
                    val goodsCode = findViewById<EditText>(R.id.tv_goods_code).text.toString()
                    if (StringUtils.isEmpty(goodsCode)) {
                        findViewById<EditText>(R.id.tv_goods_code).setSelection(goodsCode.length)
                        findViewById<EditText>(R.id.tv_goods_code).requestFocus()
                        ToastUtils.showShort("请输入商品货号")
                        return
                    }
                    val marketPrice = findViewById<EditText>(R.id.tv_market_price).text.toString()
                    if (StringUtils.isEmpty(marketPrice)) {
                        findViewById<EditText>(R.id.tv_market_price).setSelection(marketPrice.length)
                        findViewById<EditText>(R.id.tv_market_price).requestFocus()
                        ToastUtils.showShort("请输入市场价")
                        return
                    }
                    // Values up to and including 1000000 pass: "1000000" is accepted and
                    // "1000000.01" is rejected. Text that does not parse counts as 0.0 and passes
                    // this check.
                    if ((marketPrice.toDoubleOrNull() ?: 0.0) > 1000000) {
                        findViewById<EditText>(R.id.tv_market_price).setSelection(marketPrice.length)
                        findViewById<EditText>(R.id.tv_market_price).requestFocus()
                        ToastUtils.showShort("市场价格上限100万")
                        return
                    }
                    val sellPrice = findViewById<EditText>(R.id.tv_sell_price).text.toString()
                    if (StringUtils.isEmpty(sellPrice)) {
                        findViewById<EditText>(R.id.tv_sell_price).setSelection(sellPrice.length)
                        findViewById<EditText>(R.id.tv_sell_price).requestFocus()
                        ToastUtils.showShort("请输入销售价")
                        return
                    }
                    if ((sellPrice.toDoubleOrNull() ?: 0.0) > 1000000) {
                        findViewById<EditText>(R.id.tv_sell_price).setSelection(sellPrice.length)
                        findViewById<EditText>(R.id.tv_sell_price).requestFocus()
                        ToastUtils.showShort("销售价格上限100万")
                        return
                    }
                    val inventory = findViewById<EditText>(R.id.tv_inventory).text.toString()
                    if (StringUtils.isEmpty(inventory)) {
                        findViewById<EditText>(R.id.tv_inventory).setSelection(inventory.length)
                        findViewById<EditText>(R.id.tv_inventory).requestFocus()
                        ToastUtils.showShort("请输入库存")
                        return
                    }
                    // At least one main image is required, and both pickers must report
                    // isAllUploaded before anything is sent.
                    val mainImages = findViewById<ImagePickerView>(R.id.ipv_image_main).getUrls(",")
                    if (mainImages.isNullOrBlank()) {
                        ToastUtils.showShort("请上传商品主图")
                        return
                    }
                    if (!findViewById<ImagePickerView>(R.id.ipv_image_main).isAllUploaded) {
                        ToastUtils.showShort("商品主图上传中，请稍候...")
                        return
                    }
                    if (!findViewById<ImagePickerView>(R.id.ipv_image_more).isAllUploaded) {
                        ToastUtils.showShort("商品详图上传中，请稍候...")
                        return
                    }
                    // The dialog is created once and reused for every submit. It is closed by
                    // onGoodsSaved or showGoodsWarning.
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(this@GoodsInputActivity)
                        loadingDialog!!.setMessage("提交中")
                    }
                    loadingDialog!!.show()
                    // Sku entries with a null or blank Price take the sell price. This changes
                    // mGoodsSpec in place, so the filled prices stay for later submits.
                    mGoodsSpec?.sku_list?.forEach { gt ->
                        if (gt.Price.isNullOrBlank()) gt.Price = sellPrice
                    }
                    val moreImages: String = findViewById<ImagePickerView>(R.id.ipv_image_more).getUrls(",")
                    // The shop category id is the child's when a child is set, otherwise the
                    // parent's. The thumbnail is the text before the first comma of the main
                    // images, for example "a.jpg,b.jpg" gives "a.jpg", and a list with no comma
                    // gives the whole string. A missing spec or sku list is serialized by Gson as
                    // "[]".
                    presenter?.submitGoods(
                        paramDetail,
                        category?.category_id ?: "",
                        if (shopSubCategory != null) shopSubCategory?.shop_category_id ?: ""
                            else (shopCategory?.shop_category_id ?: ""),
                        goodsType?.value ?: "",
                        style?.value ?: "",
                        goodsName,
                        goodsCode,
                        marketPrice,
                        sellPrice,
                        inventory,
                        // 主图中的第一张作为缩略图
                        mainImages.substringBefore(","),
                        Gson().toJson(mGoodsSpec?.sku_list ?: emptyList<GoodsSku>()),
                        mainImages,
                        moreImages,
                        logistics?.logistics_template_id ?: ""
                    )
                }
            }
        }
    }

    /**
     * Replaces the spec with a new GoodsSpec carrying two attribute entries keyed "Color" and
     * "Size". The adds go through a safe call, so they happen only when stockarr is non-null.
     */
    private fun initDefaultSpec() {
        mGoodsSpec = GoodsSpec().apply {
            stockarr?.add(GoodsSpecSkuArr(name = GoodsSpecSkuArrName(key = "Color", value = "颜色")))
            stockarr?.add(GoodsSpecSkuArr(name = GoodsSpecSkuArrName(key = "Size", value = "尺码")))
        }
    }

    companion object {
        /**
         * Key for the product id in the intent extras and saved state, and also for the spec
         * bundle sent to and returned from the spec screen.
         */
        const val PARAM_DETAIL = "param_detail"
    }
}

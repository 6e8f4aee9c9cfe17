/*
 * Lets a merchant create a new goods listing or edit an existing one, then sends every field to
 * the presenter's saveGoods in a single call. A blank paramDetail means create mode. Otherwise it
 * holds the goods key, and loading runs in order: goods detail first, then base info and
 * logistics, whose callbacks match the loaded goods against the option lists. The option pickers
 * and the spec, expiry and detail screens all write into shared selection fields and the edited
 * flag, which the submit branch and confirmExit both read. Base info must be present before any
 * option picker opens; a tap without it only re-requests the data.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.api.ServerUrls
import com.garvolor.esapp.contract.GoodsInputPresenter2
import com.garvolor.esapp.contract.GoodsPlatformView
import com.garvolor.esapp.presenter.PlatGoodsPresenter
import com.garvolor.esapp.event.GoodsManageListRefreshEvent
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.model.bean.GoodsCategory
import com.garvolor.esapp.mvp.model.bean.GoodsCouponBackType
import com.garvolor.esapp.mvp.model.bean.GoodsCouponUseLimit
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics
import com.garvolor.esapp.mvp.model.bean.GoodsPlatBaseInfoParam
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory
import com.garvolor.esapp.mvp.model.bean.GoodsSkuPlat
import com.garvolor.esapp.mvp.model.bean.GoodsSpec
import com.garvolor.esapp.mvp.model.bean.GoodsStyle
import com.garvolor.esapp.mvp.model.bean.GoodsType
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView
import com.garvolor.esapp.mvp.ui.widget.OnSelectionListener
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.TextFilters
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.view.activity.BaseActivity
import com.alsabex.base.mvp.model.api.base.BaseListBean
import kotlinx.android.synthetic.main.activity_goods_input2.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The activity is its own GoodsPlatformView, so the presenter reports results through the show*
 * and on* overrides below. Every view reference comes from the synthetic layout import.
 */
class GoodsInputActivity2 : BaseActivity<GoodsInputPresenter2>(), GoodsPlatformView {

    /**
     * Created on the first submit that passes validation, then reused for later submits.
     * onPlatformGoodsSaved and showPlatformWarning dismiss it.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Remembers the picker that last toggled an image, so onActivityResult can forward request
     * code 1111 to it. Only ipv_image_main is ever assigned here, and the field stays null until
     * its onItemToggled fires.
     */
    private var imagePicker: ImagePickerView? = null

    /**
     * Each option picker is built on its first tap and then cached. The items bound at build time
     * stay bound for the life of the activity.
     */
    private var categoryPicker: OptionsPickerView<GoodsCategory>? = null
    private var shopCategoryPicker: OptionsPickerView<GoodsShopCategory>? = null
    private var goodsTypePicker: OptionsPickerView<GoodsType>? = null
    private var stylePicker: OptionsPickerView<GoodsStyle>? = null
    private var refundPicker: OptionsPickerView<GoodsCouponBackType>? = null
    private var logisticsPicker: OptionsPickerView<GoodsLogistics>? = null

    /**
     * Current choices, set by the pickers and by showPlatformGoodsInfo when it matches loaded
     * goods, and read on submit. When selectedSubShopCategory is set, its id is sent instead of
     * the top-level one.
     */
    private var selectedCategory: GoodsCategory? = null
    private var selectedShopCategory: GoodsShopCategory? = null
    private var selectedSubShopCategory: GoodsShopCategory? = null
    private var selectedGoodsType: GoodsType? = null
    private var selectedStyle: GoodsStyle? = null
    private var logistics: GoodsLogistics? = null
    private var selectedUseLimit: GoodsCouponUseLimit? = null
    /**
     * updateExpiryText multiplies start and end by 1000 before formatting, so they hold seconds.
     * All three values come from the expiry screen result or from the loaded goods, and they stay
     * 0 until then.
     */
    private var expiryStart: Long = 0L
    private var expiryEnd: Long = 0L
    private var expiryDays: Int = 0
    private var selectedRefundType: GoodsCouponBackType? = null

    /**
     * Source of the category, shop category, goods type, style, use type and due-refund lists. It
     * is null until showPlatformGoodsInfo stores it.
     */
    private var platBaseInfo: GoodsPlatBaseInfoParam? = null
    /**
     * Set only in edit mode. It is the baseline that confirmExit compares the inputs against, and
     * onActivityResult copies a returned spec into it.
     */
    private var goods: Goods? = null
    /**
     * Blank in create mode. Otherwise it is the key passed to getGoodsDetail and saveGoods, and
     * onSaveInstanceState writes it back under the same bundle key.
     */
    private var paramDetail: String = ""
    /**
     * Holds only templates whose type is "1", as filtered in showPlatformLogistics. The logistics
     * picker and indexOfLogistics read it.
     */
    private var logisticsList: List<GoodsLogistics>? = null

    /**
     * When true, price and stock come from goodsSpec.sku_goods instead of the single price and
     * inventory inputs. Submit sends "1" for true and "2" for false.
     */
    private var multiSku: Boolean = false
    /**
     * Set on every confirmed change from a picker, dialog or result screen. confirmExit combines
     * it with text comparisons to decide whether leaving needs a prompt.
     */
    private var edited: Boolean = false
    /**
     * Nothing in this class reassigns saleEnabled, so submit sends "1" for it. afterSaleEnabled
     * flips with the after-sale switch and is restored from the goods' is_refund.
     */
    private var saleEnabled: Boolean = true
    private var afterSaleEnabled: Boolean = true
    /**
     * Only hour and minute are used: each is shown as HH:mm, and submit joins both labels into
     * business hours only when both dates are set.
     */
    private var openStartTime: Date? = null
    private var openEndTime: Date? = null
    /**
     * Each code pairs one startActivityForResult call with its branch in onActivityResult.
     */
    private var specRequestCode: Int = 1001 + 1
    private var expiryRequestCode: Int = 1002 + 1
    private var detailRequestCode: Int = 1003 + 1
    /**
     * Blank or "0" means no rich-text detail has been added. The value is put into the detail page
     * URL and replaced by the param_id that the web screen returns.
     */
    private var contentId: String = "0"
    /**
     * Replaced as a whole by the spec screen's result or by the loaded goods' sku. It is cleared
     * in place when the user switches back to single spec.
     */
    private var goodsSpec: GoodsSpec = GoodsSpec()

    /**
     * A saved bundle is read first, so a recreated activity keeps the mode and key that
     * onSaveInstanceState stored. Without one, the launching intent's extras are used.
     */
    override fun initParams(bundle: Bundle?) {
        readParamDetail(bundle ?: intent.extras)
    }

    override fun initContentView(bundle: Bundle?) {
        setContentView(R.layout.activity_goods_input2)
    }

    override fun initStatusBar() {
        // White status bar with dark icons. keyboardEnable makes the window adjust for the soft
        // keyboard.
        ImmersionBar.with(this)
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true, 35)
            .flymeOSStatusBarFontColor("#000000")
            .init()
    }

    override fun initView() {
        // The mode, taken from paramDetail, picks both the action-bar title and the submit button
        // text.
        if (paramDetail.isBlank()) {
            cab_actionbar.setTitle("发布商品")
            tv_next.text = "发布商品"
        } else {
            cab_actionbar.setTitle("编辑商品")
            tv_next.text = "保存"
        }

        // Both the action-bar back button and the hardware back key in onKeyDown go through
        // confirmExit.
        cab_actionbar.setLeftBtn(View.OnClickListener { confirmExit() })
        // The retry listener is the shared clickListener, whose state_layout branch calls loadData
        // again.
        state_layout.setOnRetryClickListener(clickListener)

        tv_category.setOnClickListener(clickListener)
        tv_shop_category.setOnClickListener(clickListener)
        tv_goods_category.setOnClickListener(clickListener)
        tv_style.setOnClickListener(clickListener)

        // The filter caps the name at 60 characters. The watcher shows the current length as
        // "n/60", so 12 typed characters show "12/60", and a null editable counts as 0.
        tv_goods_name.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(60))
        tv_goods_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                tv_goods_name_num?.text = StringBuilder().append(editable?.length ?: 0).append("/60").toString()
            }
        })

        // The goods code is capped at 30 characters. Both prices go through
        // TextFilters.decimalDigitsFilter with 7 as its argument.
        tv_goods_code.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(30))
        tv_market_price.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(7))
        tv_sell_price.filters = arrayOf<InputFilter>(TextFilters.decimalDigitsFilter(7))

        tv_specification.setOnClickListener(clickListener)

        ipv_image_main.setOnImageSelectListener(object : OnSelectionListener {
            override fun onRangeSelected(pickerType: Int, index: Int) {}

            // The crop ratio is read from the style current at toggle time: value "3" crops 16:9
            // and every other value, including no style, crops 1:1.
            override fun onItemToggled(itemSize: Int, select: Boolean) {
                imagePicker = ipv_image_main
                // wide style crops 16:9, the others 1:1
                val isWide = selectedStyle?.value == "3"
                ipv_image_main.setCropMode(true, if (isWide) 16 else 1, if (isWide) 9 else 1)
                ipv_image_main.requestFocus()
            }

            override fun onRangeCleared(index: Int, imageSize: Int) {
                ipv_image_main.requestFocus()
            }
        })
        iv_goods_spec_more.setOnClickListener(clickListener)

        tv_expiry.setOnClickListener(clickListener)
        tv_goods_detail.setOnClickListener(clickListener)
        tv_open_time_start.setOnClickListener(clickListener)
        tv_open_time_end.setOnClickListener(clickListener)
        // The coupon rule text is capped at 300 characters, with a live "n/300" counter built the
        // same way as the name counter.
        et_coupon_rule.filters = arrayOf<InputFilter>(TextFilters.maxLengthFilter(300))
        et_coupon_rule.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                tv_coupon_rule_num?.text = StringBuilder().append(editable?.length ?: 0).append("/300").toString()
            }
        })
        tv_after_sale.setOnClickListener(clickListener)
        tv_past_time.setOnClickListener(clickListener)
        tv_info_more.setOnClickListener(clickListener)
        tv_logistics.setOnClickListener(clickListener)
        tv_next.setOnClickListener(clickListener)
    }

    /**
     * One debounced listener serves every clickable view and switches on the view id. Branches
     * that need data not yet loaded request it and return instead of waiting.
     */
    private val clickListener = object : DebouncedClickListener() {
        @SuppressLint("SetTextI18n")
        override fun onDebouncedClick(view: View?) {
            when (view?.id) {
                R.id.state_layout -> {
                    loadData()
                }
                R.id.tv_category -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    // Every picker needs base info. If the list is missing, this tap only requests
                    // it and returns. showPlatformGoodsInfo never opens a picker, so the user must tap
                    // again once the data has arrived.
                    if (platBaseInfo?.goods_category.isNullOrEmpty()) {
                        getPresenter()?.getPlatBaseInfo()
                        return
                    }
                    // Each picker is built once and cached, and its items are bound at build time.
                    // A later showPlatformGoodsInfo does not rebind an existing picker.
                    if (categoryPicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        // On confirm, the chosen wheel index is looked up again in the current
                        // platBaseInfo list, not in the list object bound to the picker.
                        val builder = OptionsPickerBuilder(this@GoodsInputActivity2, OnOptionsSelectListener { options1, _, _, _ ->
                            edited = true
                            selectedCategory = platBaseInfo?.goods_category?.get(options1)
                            tv_category.text = selectedCategory?.name ?: ""
                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(color)
                        builder.setSubmitColor(color)
                        builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        builder.setTitleText("所属类目")
                        // When the device has a navigation bar, the picker attaches to the
                        // activity's content view. Every picker in this listener repeats this
                        // step.
                        if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                            builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }
                        categoryPicker = builder.build()
                        categoryPicker!!.setPicker(platBaseInfo?.goods_category)
                    }
                    // With nothing selected the id is empty, indexOfCategory finds no match and
                    // returns its default 0, so the picker opens on the first entry.
                    categoryPicker!!.setSelectOptions(indexOfCategory(selectedCategory?.category_id ?: ""))
                    categoryPicker!!.show()
                }
                R.id.tv_shop_category -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    if (platBaseInfo?.shop_category.isNullOrEmpty()) {
                        getPresenter()?.getPlatBaseInfo()
                        return
                    }
                    if (shopCategoryPicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        // The second wheel index is bounds-checked. A negative option2, or one
                        // past the sub list (for example 0 on a category with an empty list),
                        // leaves selectedSubShopCategory null, and the label shows only the top
                        // name plus a trailing space.
                        val builder = OptionsPickerBuilder(this@GoodsInputActivity2, OnOptionsSelectListener { options1, option2, _, _ ->
                            edited = true
                            selectedShopCategory = platBaseInfo?.shop_category?.get(options1)
                            if (selectedShopCategory != null) {
                                val subCategory = if (option2 < 0 || (selectedShopCategory?.list?.size ?: 0) <= option2) null else selectedShopCategory?.list?.get(option2)
                                selectedSubShopCategory = subCategory
                                tv_shop_category.text = StringBuilder().append(selectedShopCategory?.name).append(' ').append(if (selectedSubShopCategory == null) "" else selectedSubShopCategory?.name).toString()
                            }
                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(color)
                        builder.setSubmitColor(color)
                        builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        builder.setTitleText("店铺分类")
                        if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                            builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }
                        shopCategoryPicker = builder.build()

                        // Builds the second wheel with one sub list per top-level entry. A null
                        // list becomes an empty one, so both wheels keep the same number of
                        // entries.
                        val list1 = ArrayList<List<GoodsShopCategory>>()
                        platBaseInfo?.shop_category?.forEach { list1.add(it.list ?: emptyList()) }
                        shopCategoryPicker!!.setPicker(platBaseInfo?.shop_category, list1)
                    }
                    shopCategoryPicker!!.setSelectOptions(indexOfShopCategory(selectedShopCategory?.shop_category_id ?: ""), selectedShopCategory?.list?.indexOf(selectedSubShopCategory) ?: 0)
                    shopCategoryPicker!!.show()
                }
                R.id.tv_goods_category -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    if (platBaseInfo?.goods_type.isNullOrEmpty()) {
                        getPresenter()?.getPlatBaseInfo()
                        return
                    }
                    if (goodsTypePicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        val builder = OptionsPickerBuilder(this@GoodsInputActivity2, OnOptionsSelectListener { options1, _, _, _ ->
                            edited = true
                            selectedGoodsType = platBaseInfo?.goods_type?.get(options1)
                            tv_goods_category.text = selectedGoodsType?.name ?: ""
                            // Picking a type swaps the visible sections at once. For example,
                            // value "20" hides the goods code row and shows the expiry row.
                            updateGoodsTypeUi()
                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(color)
                        builder.setSubmitColor(color)
                        builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        builder.setTitleText("商品类型")
                        if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                            builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }
                        goodsTypePicker = builder.build()
                        goodsTypePicker!!.setPicker(platBaseInfo?.goods_type)
                    }
                    goodsTypePicker!!.setSelectOptions(indexOfGoodsType(selectedGoodsType?.value ?: ""))
                    goodsTypePicker!!.show()
                }
                R.id.tv_style -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    if (platBaseInfo?.style_type.isNullOrEmpty()) {
                        getPresenter()?.getPlatBaseInfo()
                        return
                    }
                    if (stylePicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        val builder = OptionsPickerBuilder(this@GoodsInputActivity2, OnOptionsSelectListener { options1, _, _, _ ->
                            val selected = platBaseInfo?.style_type?.get(options1)
                            // Values "1" and "2" share the 1:1 crop. A prompt appears only when
                            // the old or the new style is outside that set and images are already
                            // uploaded: "1" to "2" switches at once, while "1" to "3" with one
                            // image asks first. The first pick, when no style was set before,
                            // never prompts.
                            val squareStyles = setOf("1", "2")
                            // switching between styles of different crop ratios drops the uploaded images
                            if (selectedStyle != null && selectedStyle?.value != selected?.value) {
                                if (!squareStyles.contains(selectedStyle!!.value) || !squareStyles.contains(selected?.value)) {
                                    val urls = ipv_image_main.getUrls(",")
                                    if (!urls.isBlank()) {
                                        // Confirming clears every image before applying the new
                                        // style and marks the form edited. Cancelling leaves the
                                        // style, the images and edited unchanged.
                                        val dialog = CommonAlertDialog(this@GoodsInputActivity2)
                                        CommonAlertDialog.setMessageWithDefaults(dialog, "更换样式将移除已上传的图片，是否确定更换？", 0f, null, 0f, 0, 30, null)
                                        dialog.setLeftButton(object : DebouncedClickListener() {
                                            override fun onDebouncedClick(v: View?) {
                                                dialog.dismiss()
                                                ipv_image_main.clear()
                                                edited = true
                                                updateStyle(selected)
                                            }
                                        }, "确定")
                                        dialog.setRightButton(object : DebouncedClickListener() {
                                            override fun onDebouncedClick(v: View?) {
                                                dialog.dismiss()
                                            }
                                        }, "取消")
                                        dialog.show()
                                        // Returning here skips the code that applies the style
                                        // below, so the old style stays until the dialog's confirm
                                        // button runs.
                                        return@OnOptionsSelectListener
                                    }
                                }
                            }
                            edited = true
                            updateStyle(selected)
                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(color)
                        builder.setSubmitColor(color)
                        builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        builder.setTitleText("显示样式")
                        if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                            builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }
                        stylePicker = builder.build()
                        stylePicker!!.setPicker(platBaseInfo?.style_type)
                    }
                    stylePicker!!.setSelectOptions(indexOfStyle(selectedStyle?.value ?: ""))
                    stylePicker!!.show()
                }
                R.id.iv_goods_spec_more -> {
                    // The prompt appears only when turning multi-spec off while SKUs exist.
                    // Confirming also empties the SKU list, both spec alias lists and the
                    // specification, price and stock inputs. Turning multi-spec on, or off with no
                    // SKUs, only toggles the flag and redraws the rows.
                    if (multiSku && !goodsSpec.sku_goods.isNullOrEmpty()) {
                        val dialog = CommonAlertDialog(this@GoodsInputActivity2)
                        CommonAlertDialog.setMessageWithDefaults(dialog, "切换单规格后所有Sku信息会被清除，是否确认清除？", 0f, null, 0f, 0, 30, null)
                        dialog.setLeftButton(object : DebouncedClickListener() {
                            override fun onDebouncedClick(v: View?) {
                                dialog.dismiss()
                                multiSku = !multiSku
                                updateSpecUi()
                                edited = true
                                // goodsSpec is changed in place. After showPlatformGoods it is the
                                // same object as goods.sku, so the loaded goods sees the cleared
                                // lists as well.
                                val spec = goodsSpec
                                spec.sku_goods?.clear()
                                spec.color.alias = ""
                                spec.color.list?.clear()
                                spec.size.alias = ""
                                spec.size.list?.clear()
                                tv_specification.text = ""
                                tv_market_price.setText("")
                                tv_sell_price.setText("")
                                tv_inventory.setText("")
                            }
                        }, "确定")
                        dialog.setRightButton(object : DebouncedClickListener() {
                            override fun onDebouncedClick(v: View?) {
                                dialog.dismiss()
                            }
                        }, "取消")
                        dialog.show()
                        return
                    }
                    multiSku = !multiSku
                    updateSpecUi()
                }
                R.id.tv_specification -> {
                    // The spec screen receives the current goodsSpec under param_detail, and
                    // onActivityResult reads the edited spec back under the same key.
                    ActivityUtils.startActivityForResult(bundleOf("param_detail" to goodsSpec), this@GoodsInputActivity2, GoodsSpecActivity2::class.java, specRequestCode)
                }
                R.id.tv_expiry -> {
                    // The expiry screen receives the use-type options, the current choice and the
                    // current times. onActivityResult reads the choice and times back under the
                    // same keys.
                    ActivityUtils.startActivityForResult(bundleOf(
                        "param_list" to platBaseInfo?.use_type,
                        "param_item" to selectedUseLimit,
                        "param_start_time" to expiryStart,
                        "param_end_time" to expiryEnd,
                        "param_days" to expiryDays
                    ), this@GoodsInputActivity2, GoodsExpiryInputActivity::class.java, expiryRequestCode)
                }
                R.id.tv_goods_detail -> {
                    // The detail page URL carries contentId. The web screen's param_id result then
                    // becomes the new contentId.
                    val url = ServerUrls.Companion.getApiUrl(null) + "/richText?type=1&content_id=" + contentId
                    ActivityUtils.startActivityForResult(bundleOf(
                        "web_url" to url,
                        "web_title" to "商品详情"
                    ), this@GoodsInputActivity2, WebActivity::class.java, detailRequestCode)
                }
                R.id.tv_open_time_start -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    // Time pickers are rebuilt on every tap. The last chosen time is applied when
                    // there is one; otherwise no date is set on the picker.
                    val calendar = Calendar.getInstance()
                    val color = resources.getColor(R.color.color_ff0f0909)
                    val builder = TimePickerBuilder(this@GoodsInputActivity2, OnTimeSelectListener { date, _ ->
                        if (openStartTime == null || openStartTime != date) {
                            edited = true
                            openStartTime = date
                            tv_open_time_start.text = TimeUtils.date2String(date, SimpleDateFormat("HH:mm", Locale.getDefault()))
                        }
                    })
                    // Only the hour and minute columns are enabled, which matches the HH:mm label
                    // format.
                    builder.setType(booleanArrayOf(false, false, false, true, true, false))
                    builder.setContentTextSize(19)
                    builder.setCancelColor(color)
                    builder.setSubmitColor(color)
                    builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                    builder.setTitleText("营业开始时间")
                    if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                        builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                    }
                    val pvTime = builder.build()
                    if (openStartTime != null) {
                        calendar.time = openStartTime!!
                        pvTime.setDate(calendar)
                    }
                    pvTime.show()
                }
                R.id.tv_open_time_end -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    val calendar = Calendar.getInstance()
                    val color = resources.getColor(R.color.color_ff0f0909)
                    val builder = TimePickerBuilder(this@GoodsInputActivity2, OnTimeSelectListener { date, _ ->
                        edited = true
                        openEndTime = date
                        tv_open_time_end.text = TimeUtils.date2String(date, SimpleDateFormat("HH:mm", Locale.getDefault()))
                    })
                    builder.setType(booleanArrayOf(false, false, false, true, true, false))
                    builder.setContentTextSize(19)
                    builder.setRangDate(null, null)
                    builder.setCancelColor(color)
                    builder.setSubmitColor(color)
                    builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                    builder.setTitleText("营业结束时间")
                    if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                        builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                    }
                    val pvTime = builder.build()
                    if (openEndTime != null) {
                        calendar.time = openEndTime!!
                        pvTime.setDate(calendar)
                    }
                    pvTime.show()
                }
                R.id.tv_after_sale -> {
                    // Flips the after-sale flag and its switch icon. Submit sends "1" when the
                    // switch is on and "2" when it is off.
                    edited = true
                    afterSaleEnabled = !afterSaleEnabled
                    tv_after_sale.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (afterSaleEnabled) R.mipmap.ic_goods_spec_more_on else R.mipmap.ic_goods_spec_more_off, 0)
                }
                R.id.tv_past_time -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    // Works like the base-info pickers above, for the due-refund rule. Create mode
                    // preselects the entry with id "1" in showPlatformGoodsInfo.
                    if (platBaseInfo?.is_due_refund.isNullOrEmpty()) {
                        getPresenter()?.getPlatBaseInfo()
                        return
                    }
                    if (refundPicker == null) {
                        val color = resources.getColor(R.color.color_ff0f0909)
                        val builder = OptionsPickerBuilder(this@GoodsInputActivity2, OnOptionsSelectListener { options1, _, _, _ ->
                            edited = true
                            selectedRefundType = platBaseInfo?.is_due_refund?.get(options1)
                            tv_past_time.text = selectedRefundType?.is_due_refund_name ?: ""
                        })
                        builder.setContentTextSize(19)
                        builder.setCancelColor(color)
                        builder.setSubmitColor(color)
                        builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                        builder.setTitleText("到期未使用")
                        if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                            builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                        }
                        refundPicker = builder.build()
                        refundPicker!!.setPicker(platBaseInfo?.is_due_refund)
                    }
                    refundPicker!!.setSelectOptions(indexOfRefundType(selectedRefundType?.is_due_refund_id ?: ""))
                    refundPicker!!.show()
                }
                R.id.tv_info_more -> {
                    ipv_image_main.requestFocus()
                    // The button works as a toggle, keyed on the detail group's visibility. On
                    // expand, goods type "20" shows the coupon block and hides logistics, and any
                    // other type does the reverse, matching updateGoodsTypeUi. Collapsing hides
                    // all three groups.
                    val isCollapsed = g_goods_detail_layout.visibility == View.GONE

                    if (isCollapsed) {
                        g_goods_detail_layout.visibility = View.VISIBLE
                        if (selectedGoodsType?.value == "20") {
                            ctl_goods_coupon.visibility = View.VISIBLE
                            g_logistics_layout.visibility = View.GONE
                        } else {
                            ctl_goods_coupon.visibility = View.GONE
                            g_logistics_layout.visibility = View.VISIBLE
                        }
                        tv_info_more.text = "收起"
                    } else {
                        g_goods_detail_layout.visibility = View.GONE
                        ctl_goods_coupon.visibility = View.GONE
                        g_logistics_layout.visibility = View.GONE
                        tv_info_more.text = "展开"
                    }
                }
                R.id.tv_logistics -> {
                    KeyboardUtils.hideSoftInput(this@GoodsInputActivity2)
                    // Logistics uses its own list instead of platBaseInfo. While that list is
                    // empty, a tap only requests it; showPlatformLogistics then fills the list,
                    // and the next tap opens the picker.
                    val logisticsTemplates = logisticsList
                    if (logisticsTemplates.isNullOrEmpty()) {
                        getPresenter()?.getLogistics()
                    } else {
                        if (logisticsPicker == null) {
                            val color = resources.getColor(R.color.color_ff0f0909)
                            val builder = OptionsPickerBuilder(this@GoodsInputActivity2, OnOptionsSelectListener { options1, _, _, _ ->
                                edited = true
                                logistics = logisticsList?.get(options1)
                                tv_logistics.text = logistics?.pickerViewText
                            })
                            builder.setContentTextSize(19)
                            builder.setCancelColor(color)
                            builder.setSubmitColor(color)
                            builder.setTitleColor(resources.getColor(R.color.color_ff666666))
                            builder.setTitleText("运费信息")
                            if (ImmersionBar.hasNavigationBar(this@GoodsInputActivity2)) {
                                builder.setDecorView((window.decorView as ViewGroup).findViewById(android.R.id.content))
                            }
                            logisticsPicker = builder.build()
                            logisticsPicker!!.setPicker(logisticsList)
                        }
                        logisticsPicker!!.setSelectOptions(indexOfLogistics(logistics?.logistics_template_id ?: ""))
                        logisticsPicker!!.show()
                    }
                }
                R.id.tv_next -> {
                    // Validation runs in this order and stops at the first failure with a toast:
                    // type, shop category, category, style, name, images, code, market price, then
                    // price and stock or SKUs, then expiry. Text failures also focus the field and
                    // put the cursor at its end.
                    if (selectedGoodsType == null) {
                        ToastUtils.showShort("请选择商品类型")
                        return
                    }
                    // This passes as long as either level is set; picking a shop category always
                    // sets the top level.
                    if (selectedShopCategory == null && selectedSubShopCategory == null) {
                        ToastUtils.showShort("请选择店铺分类")
                        return
                    }
                    if (selectedCategory == null) {
                        ToastUtils.showShort("请选择所属类目")
                        return
                    }
                    if (selectedStyle == null) {
                        ToastUtils.showShort("请选择显示样式")
                        return
                    }
                    val goodsName = tv_goods_name.text.toString()
                    if (StringUtils.isEmpty(goodsName)) {
                        tv_goods_name.setSelection(goodsName.length)
                        tv_goods_name.requestFocus()
                        ToastUtils.showShort("请输入商品名称")
                        return
                    }
                    val imageList = ipv_image_main.getUrls(",")
                    if (imageList.isNullOrBlank()) {
                        ToastUtils.showShort("请上传商品主图")
                        return
                    }
                    val goodsCode = tv_goods_code.text.toString()
                    // The goods code is required for every type except "20", and updateGoodsTypeUi
                    // hides its row for that type.
                    if (selectedGoodsType?.value != "20" && StringUtils.isEmpty(goodsCode)) {
                        tv_goods_code.setSelection(goodsCode.length)
                        tv_goods_code.requestFocus()
                        ToastUtils.showShort("请输入商品货号")
                        return
                    }
                    val marketPriceText = tv_market_price.text.toString()
                    if (StringUtils.isEmpty(marketPriceText)) {
                        tv_market_price.setSelection(marketPriceText.length)
                        tv_market_price.requestFocus()
                        ToastUtils.showShort("请输入市场价")
                        return
                    }
                    // A value that does not parse as a number skips this check. The cap is strict:
                    // "1000000" passes and "1000000.01" is rejected.
                    if (marketPriceText.toDoubleOrNull()?.let { it > 1000000.0 } == true) {
                        tv_market_price.setSelection(marketPriceText.length)
                        tv_market_price.requestFocus()
                        ToastUtils.showShort("市场价格上限100万")
                        return
                    }

                    // Both stay empty in multi-spec mode, where the SKUs carry price and stock.
                    // yuanToCents then receives an empty string together with its "0" fallback.
                    var price = ""
                    var stockText = ""

                    if (multiSku) {
                        // Multi-spec needs at least one SKU. Single spec needs a sell price under
                        // the same cap and a non-empty stock.
                        if (goodsSpec.sku_goods.isNullOrEmpty()) {
                            ToastUtils.showShort("请添加商品规格")
                            return
                        }
                    } else {
                        price = tv_sell_price.text.toString()
                        if (StringUtils.isEmpty(price)) {
                            tv_sell_price.setSelection(price.length)
                            tv_sell_price.requestFocus()
                            ToastUtils.showShort("请输入销售价")
                            return
                        }
                        if (price.toDoubleOrNull()?.let { it > 1000000.0 } == true) {
                            tv_sell_price.setSelection(price.length)
                            tv_sell_price.requestFocus()
                            ToastUtils.showShort("销售价格上限100万")
                            return
                        }
                        stockText = tv_inventory.text.toString()
                        if (StringUtils.isEmpty(stockText)) {
                            tv_inventory.setSelection(stockText.length)
                            tv_inventory.requestFocus()
                            ToastUtils.showShort("请输入库存")
                            return
                        }
                    }

                    // Type "20" also needs an expiry choice, taken from the expiry screen or from
                    // the loaded goods.
                    if (selectedGoodsType?.value == "20" && selectedUseLimit == null) {
                        ToastUtils.showShort("请选择商品有效期")
                        return
                    }
                    // Saving waits until every main image has finished uploading; otherwise only a
                    // message is shown. The loading dialog is created once and reused.
                    // onPlatformGoodsSaved and showPlatformWarning dismiss it.
                    if (ipv_image_main.isAllUploaded()) {
                        if (loadingDialog == null) {
                            val dialog = LoadingDialog(this@GoodsInputActivity2)
                            dialog.setMessage("提交中")
                            loadingDialog = dialog
                        }
                        loadingDialog!!.show()

                        // Prices are converted through AppUtils.yuanToCents, parsed as a Double
                        // and truncated to an Int string. The first URL becomes the main image,
                        // and the image JSON drops blank entries: "a.jpg,,b.jpg" sends "a.jpg" and
                        // ["a.jpg","b.jpg"]. Business hours are sent as the two labels joined by
                        // "-" only when both times are set. The refund id defaults to "1" when
                        // none is chosen.
                        getPresenter()?.saveGoods(
                            paramDetail,
                            selectedCategory?.category_id ?: "",
                            if (selectedSubShopCategory != null) selectedSubShopCategory?.shop_category_id ?: "" else selectedShopCategory?.shop_category_id ?: "",
                            selectedGoodsType?.value ?: "",
                            selectedStyle?.value ?: "",
                            goodsName,
                            goodsCode,
                            AppUtils.Companion.yuanToCents(marketPriceText, "0").toDouble().toInt().toString(),
                            AppUtils.Companion.yuanToCents(price, "0").toDouble().toInt().toString(),
                            stockText,
                            imageList.substringBefore(","),
                            Gson().toJson(goodsSpec.sku_goods ?: listOf<GoodsSkuPlat>()),
                            Gson().toJson(ArrayList<String>().also { array -> imageList.split(",").forEach { if (it.isNotBlank()) array.add(it) } }),
                            contentId,
                            logistics?.logistics_template_id ?: "",
                            if (multiSku) "1" else "2",
                            GoodsSpec.getSpecGson().toJson(goodsSpec),
                            if (openStartTime != null && openEndTime != null) "${tv_open_time_start.text}-${tv_open_time_end.text}" else "",
                            if (saleEnabled) "1" else "0",
                            et_coupon_rule.text.toString(),
                            if (afterSaleEnabled) "1" else "2",
                            selectedRefundType?.is_due_refund_id ?: "1",
                            selectedUseLimit?.use_type_id ?: "",
                            expiryDays.toString(),
                            expiryStart,
                            expiryEnd
                        )
                    } else {
                        ToastUtils.showShort("商品主图上传中，请稍候...")
                    }
                }
            }
        }
    }

    private fun readParamDetail(source: Bundle?) {
        // A null bundle and a missing key both give a blank value, which means create mode.
        paramDetail = source?.getString("param_detail", "") ?: ""
    }

    override fun createPresenter(): GoodsInputPresenter2 = PlatGoodsPresenter(this)

    /**
     * Edit mode loads the goods detail first. showPlatformGoods then requests base info and
     * logistics, so the pickers can be matched against the loaded goods. Create mode requests both
     * at once. A null presenter skips every request.
     */
    override fun loadData() {
        val presenter = getPresenter()
        if (presenter != null) {
            if (paramDetail.isNotBlank()) {
                state_layout.showLoading()
                presenter.getGoodsDetail(paramDetail)
            } else {
                emptyHook()
                presenter.getPlatBaseInfo()
                presenter.getLogistics()
            }
        }
    }

    /**
     * Stores the base info and switches the state layout to content. In create mode it defaults
     * the style to the first entry and the refund rule to id "1". In edit mode it matches each
     * goods field against the lists with -1 as the default, so a field with no match stays unset.
     */
    override fun showPlatformGoodsInfo(info: GoodsPlatBaseInfoParam?) {
        platBaseInfo = info
        state_layout.showContent()

        if (paramDetail.isBlank()) {
            if (platBaseInfo?.style_type.isNullOrEmpty().not()) {
                updateStyle(platBaseInfo?.style_type?.get(0))
            }
            platBaseInfo?.is_due_refund?.firstOrNull { it.is_due_refund_id == "1" }?.let { refundType ->
                selectedRefundType = refundType
                tv_past_time.text = selectedRefundType?.is_due_refund_name ?: ""
            }
        }

        // In edit mode, goods is the object assigned by showPlatformGoods, which is where this
        // base-info request was issued.
        val goodsMessage = goods
        if (goodsMessage != null) {
            val categoryIndex = indexOfCategory(goodsMessage.CategoryId ?: "", -1)
            if (categoryIndex > -1) {
                selectedCategory = platBaseInfo?.goods_category?.get(categoryIndex)
                tv_category.text = selectedCategory?.name ?: ""
            }

            // The whole tree is scanned without stopping, so the last match wins. A top-level
            // match clears the sub-category. A match inside a sub list sets both levels, so the
            // label reads as the parent name, a space, then the child name.
            platBaseInfo?.shop_category?.forEach { category ->
                if (category.shop_category_id == goodsMessage.ShopCategoryID) {
                    selectedShopCategory = category
                    selectedSubShopCategory = null
                    tv_shop_category.text = StringBuilder().append(selectedShopCategory?.name).append(' ').append(if (selectedSubShopCategory == null) "" else selectedSubShopCategory?.name).toString()
                } else {
                    category.list?.forEach { subCategory ->
                        if (subCategory.shop_category_id == goodsMessage.ShopCategoryID) {
                            selectedShopCategory = category
                            selectedSubShopCategory = subCategory
                            tv_shop_category.text = StringBuilder().append(selectedShopCategory?.name).append(' ').append(if (selectedSubShopCategory == null) "" else selectedSubShopCategory?.name).toString()
                        }
                    }
                }
            }

            // goodsTypeIndex is reused below for the use-limit, refund-type and style lookups.
            var goodsTypeIndex = indexOfGoodsType(goodsMessage.Type ?: "", -1)
            if (goodsTypeIndex > -1) {
                selectedGoodsType = platBaseInfo?.goods_type?.get(goodsTypeIndex)
                tv_goods_category.text = selectedGoodsType?.name ?: ""
                updateGoodsTypeUi()

                // Only type "20" restores expiry, business hours, rule text, after-sale and refund
                // from the goods.
                if (selectedGoodsType?.value == "20") {
                    goodsTypeIndex = indexOfUseLimit(goodsMessage.use_type ?: "", -1)
                    if (goodsTypeIndex > -1) {
                        selectedUseLimit = platBaseInfo?.use_type?.get(goodsTypeIndex)
                        expiryDays = goodsMessage.use_day
                        expiryStart = goodsMessage.use_star_time
                        expiryEnd = goodsMessage.use_end_time
                        updateExpiryText()
                    }

                    // business_hours is split on "-" and each half on ":". "09:30-18:00" gives a
                    // start of 09:30 and an end of 18:00 on today's date. A part that does not
                    // parse becomes 0, and a string without "-" restores nothing.
                    val splitTime = goodsMessage.business_hours?.split("-")
                    if ((splitTime?.size ?: 0) > 1) {
                        val openTime = Date()
                        val startTimeArr = splitTime!![0].split(":")
                        if (startTimeArr.isNotEmpty()) {
                            val hours = startTimeArr[0].toIntOrNull() ?: 0
                            openTime.hours = hours
                        }
                        if (startTimeArr.size > 1) {
                            val minutes = startTimeArr[1].toIntOrNull() ?: 0
                            openTime.minutes = minutes
                        }
                        tv_open_time_start.text = TimeUtils.date2String(openTime, SimpleDateFormat("HH:mm", Locale.getDefault()))
                        openStartTime = openTime

                        val closeTime = Date()
                        val closeTimeArr = splitTime[1].split(":")
                        if (closeTimeArr.isNotEmpty()) {
                            val hours = closeTimeArr[0].toIntOrNull() ?: 0
                            closeTime.hours = hours
                        }
                        if (closeTimeArr.size > 1) {
                            val minutes = closeTimeArr[1].toIntOrNull() ?: 0
                            closeTime.minutes = minutes
                        }
                        tv_open_time_end.text = TimeUtils.date2String(closeTime, SimpleDateFormat("HH:mm", Locale.getDefault()))
                        openEndTime = closeTime
                    }

                    et_coupon_rule.setText(goodsMessage.use_rule)
                    // Any is_refund value other than "1" turns after-sale off, and the switch icon
                    // follows.
                    afterSaleEnabled = goodsMessage.is_refund == "1"
                    tv_after_sale.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (afterSaleEnabled) R.mipmap.ic_goods_spec_more_on else R.mipmap.ic_goods_spec_more_off, 0)
                    goodsTypeIndex = indexOfRefundType(goodsMessage.is_due_refund ?: "", -1)
                    if (goodsTypeIndex > -1) {
                        selectedRefundType = platBaseInfo?.is_due_refund?.get(goodsTypeIndex)
                        tv_past_time.text = selectedRefundType?.is_due_refund_name ?: ""
                    }
                }
            }

            // The style is restored for every goods type, through updateStyle so the crop-ratio
            // hint matches it.
            goodsTypeIndex = indexOfStyle(goodsMessage.StyleType ?: "", -1)
            if (goodsTypeIndex > -1) {
                selectedStyle = platBaseInfo?.style_type?.get(goodsTypeIndex)
                updateStyle(selectedStyle)
            }
        }
    }

    /**
     * Both messages put the state layout into its error state, whose retry runs loadData.
     */
    override fun showPlatformMessage(msg: String) {
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    override fun showPlatformTip(msg: String) {
        state_layout.showError()
        ToastUtils.showShort(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun showPlatformGoods(goods: Goods?) {
        val presenter = getPresenter()
        if (presenter != null) {
            presenter.getPlatBaseInfo()
            presenter.getLogistics()
        }

        this.goods = goods
        if (goods != null) {
            tv_goods_category.isEnabled = false
            tv_goods_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv_goods_name.setText(goods.Name)
            // Puts the cursor at the end of the text, clamped to the 60-character limit; the code
            // below uses its 30-character limit the same way.
            tv_goods_name.setSelection(if (tv_goods_name.text.length > 60) 60 else tv_goods_name.text.length)
            tv_goods_code.setText(goods.Code)
            tv_goods_code.setSelection(if (tv_goods_code.text.length > 30) 30 else tv_goods_code.text.length)
            tv_market_price.setText(goods.getMarketPriceYuan())
            tv_sell_price.setText(goods.getPriceYuan())
            tv_inventory.setText(goods.store_count ?: "")

            // Each server image becomes an item whose path, base path and upload URL are the same
            // string, with putState set to 2.
            val list = ArrayList<ImagePickerItem>()
            goods.img_list?.forEach { path ->
                list.add(ImagePickerItem().apply {
                    this.path = path
                    basePath = path
                    putUrl = path
                    putState = 2
                })
            }
            ipv_image_main.setData(list)

            // The spec mode is restored before the spec. goods.sku replaces goodsSpec, and a
            // non-empty goods.sku_goods then overrides its SKU list.
            multiSku = goods.is_multi_sku == "1"
            updateSpecUi()
            if (goods.sku != null) {
                goodsSpec = goods.sku!!
            }
            if (goods.sku_goods.isNullOrEmpty().not()) {
                goodsSpec.sku_goods = goods.sku_goods!!
                tv_specification.text = "${"已添加"}${goods.sku_goods!!.size}${"种"}"
                // With SKUs present, the expand button is clicked in code, which runs its
                // visibility rules for the detail section.
                tv_info_more.performClick()
            } else {
                tv_specification.text = ""
            }
            contentId = goods.content_id ?: ""
            // A contentId that is blank or "0" leaves the detail label empty; any other value
            // shows the added text.
            tv_goods_detail.text = if (contentId.isBlank() || contentId == "0") "" else "已添加"
        } else {
            showPlatformMessage("商品信息异常")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == specRequestCode && data != null -> {
                val sourceSpec = data.getParcelableExtra<GoodsSpec>("param_detail")
                if (sourceSpec != null) {
                    edited = true
                    goodsSpec = sourceSpec
                    // Keeps the loaded goods in step with the new spec; goods.sku and goodsSpec
                    // then refer to the same object.
                    goods?.apply {
                        sku = sourceSpec
                        sku_goods = goodsSpec.sku_goods
                    }
                    tv_specification.text = if (goodsSpec.sku_goods.isNullOrEmpty()) "" else "已添加${goodsSpec.sku_goods!!.size}${"种"}"
                }
            }
            requestCode == expiryRequestCode && data != null -> {
                val selectedItem = data.getParcelableExtra<GoodsCouponUseLimit>("param_item")
                if (selectedItem != null) {
                    edited = true
                    selectedUseLimit = selectedItem
                    expiryStart = data.getLongExtra("param_start_time", 0L)
                    expiryEnd = data.getLongExtra("param_end_time", 0L)
                    expiryDays = data.getIntExtra("param_days", 0)
                    updateExpiryText()
                }
            }
            requestCode == 1111 && resultCode == RESULT_OK -> {
                // Marks the form edited and hands the result to the picker remembered in
                // onItemToggled. If no image has been toggled yet, imagePicker is null and the
                // result is not forwarded.
                edited = true
                imagePicker?.onActivityResult(requestCode, resultCode, data)
            }
            requestCode == detailRequestCode && resultCode == RESULT_OK -> {
                // A missing param_id resets contentId to "0", which clears the detail label.
                contentId = data?.getStringExtra("param_id") ?: "0"
                tv_goods_detail.text = if (contentId.isBlank() || contentId == "0") "" else "已添加"
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Multi-spec shows the spec row and hides the single price and stock rows; single spec does
     * the opposite. Only the switch icon and visibility change here, not any data.
     */
    private fun updateSpecUi() {
        if (multiSku) {
            iv_goods_spec_more.setImageResource(R.mipmap.ic_goods_spec_more_on)
            g_specification_layout.visibility = View.VISIBLE
            g_sell_price_layout.visibility = View.GONE
            g_inventory_layout.visibility = View.GONE
        } else {
            iv_goods_spec_more.setImageResource(R.mipmap.ic_goods_spec_more_off)
            g_specification_layout.visibility = View.GONE
            g_sell_price_layout.visibility = View.VISIBLE
            g_inventory_layout.visibility = View.VISIBLE
        }
    }

    private fun emptyHook() {}

    @SuppressLint("SetTextI18n")
    private fun updateStyle(style: GoodsStyle?) {
        selectedStyle = style
        tv_style.text = selectedStyle?.name ?: ""
        tv_image_main_desc.text = "首张图为商品主图\n图片裁剪比例${if (selectedStyle?.value == "3") " 16:9" else " 1:1"}"
    }

    /**
     * Type "20" hides the goods-code row and shows the expiry row; other types do the reverse. The
     * coupon block (type "20") or the logistics row (other types) copies the detail group's
     * visibility, so it appears only while that section is expanded.
     */
    private fun updateGoodsTypeUi() {
        if (selectedGoodsType?.value == "20") {
            g_goods_code_layout.visibility = View.GONE
            g_expiry_layout.visibility = View.VISIBLE
            ctl_goods_coupon.visibility = g_goods_detail_layout.visibility
            g_logistics_layout.visibility = View.GONE
        } else {
            g_goods_code_layout.visibility = View.VISIBLE
            g_expiry_layout.visibility = View.GONE
            ctl_goods_coupon.visibility = View.GONE
            g_logistics_layout.visibility = g_goods_detail_layout.visibility
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateExpiryText() {
        when (selectedUseLimit?.use_type_id) {
            "1" -> tv_expiry.text = selectedUseLimit?.use_type_name
            "2" -> tv_expiry.text = TimeUtils.millis2String(expiryStart * 1000, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) +
                    " 至 " + TimeUtils.millis2String(expiryEnd * 1000, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            "3" -> tv_expiry.text = "$expiryDays" + "天"
        }
    }

    /**
     * The index helpers scan the list in order and return the first match. The default 0 suits
     * picker preselection, while showPlatformGoodsInfo passes -1 to tell a miss apart from the
     * first entry. A null list returns the default.
     */
    private fun indexOfCategory(id: String, defaultIndex: Int = 0): Int {
        platBaseInfo?.goods_category?.forEachIndexed { index, category ->
            if (id == category.category_id) return index
        }
        return defaultIndex
    }

    private fun indexOfShopCategory(id: String, defaultIndex: Int = 0): Int {
        platBaseInfo?.shop_category?.forEachIndexed { index, category ->
            if (id == category.shop_category_id) return index
        }
        return defaultIndex
    }

    private fun indexOfGoodsType(value: String, defaultIndex: Int = 0): Int {
        platBaseInfo?.goods_type?.forEachIndexed { index, type ->
            if (value == type.value) return index
        }
        return defaultIndex
    }

    private fun indexOfStyle(value: String, defaultIndex: Int = 0): Int {
        platBaseInfo?.style_type?.forEachIndexed { index, style ->
            if (value == style.value) return index
        }
        return defaultIndex
    }

    private fun indexOfUseLimit(id: String, defaultIndex: Int = 0): Int {
        platBaseInfo?.use_type?.forEachIndexed { index, limit ->
            if (id == limit.use_type_id) return index
        }
        return defaultIndex
    }

    /**
     * Unlike the other helpers, this one searches logisticsList instead of platBaseInfo.
     */
    private fun indexOfLogistics(id: String, defaultIndex: Int = 0): Int {
        logisticsList?.forEachIndexed { index, logistic ->
            if (id == logistic.logistics_template_id) return index
        }
        return defaultIndex
    }

    private fun indexOfRefundType(id: String, defaultIndex: Int = 0): Int {
        platBaseInfo?.is_due_refund?.forEachIndexed { index, refundType ->
            if (id == refundType.is_due_refund_id) return index
        }
        return defaultIndex
    }

    private fun confirmExit() {
        // Prompts before leaving when edited is set or any text input differs from the loaded
        // goods. With no goods, each input is compared to an empty string, so in create mode any
        // typed text triggers the prompt. Prices are compared with the same yuan strings they were
        // filled from.
        if (edited || tv_goods_name.text.toString() != goods?.Name.orEmpty() ||
            tv_goods_code.text.toString() != goods?.Code.orEmpty() ||
            tv_market_price.text.toString() != goods?.getMarketPriceYuan().orEmpty() ||
            tv_sell_price.text.toString() != goods?.getPriceYuan().orEmpty() ||
            tv_inventory.text.toString() != (goods?.store_count ?: "")) {
            val dialog = CommonAlertDialog(this)
            CommonAlertDialog.setMessageWithDefaults(dialog, "当前内容返回后不会保存，是否确定返回？", 0f, null, 0f, 0, 30, null)
            dialog.setLeftButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dialog.dismiss()
                    finish()
                }
            }, "确定")
            dialog.setRightButton(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    dialog.dismiss()
                }
            }, "取消")
            dialog.show()
        } else {
            finish()
        }
    }

    override fun showPlatformLogistics(data: BaseListBean<GoodsLogistics>?) {
        // Keeps only templates of type "1". When the user's plat_id is blank or "0", or no
        // template is left, the row is disabled, loses its arrow, shows fixed text, and nothing is
        // preselected.
        logisticsList = data?.list?.filter { it.type == "1" }
        val platInfo = EasyApplication.getInstance().user.info
        val isVisible = if (platInfo?.plat_id.isNullOrBlank() || EasyApplication.getInstance().user.info?.plat_id == "0" || logisticsList.isNullOrEmpty()) {
            tv_logistics.isEnabled = false
            tv_logistics.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv_logistics.text = "包邮"
            false
        } else {
            tv_logistics.isEnabled = true
            tv_logistics.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0)
            true
        }
        if (isVisible) {
            // Create mode preselects the first template whose logistics_type is "1". In edit mode
            // the goods' template overrides this, and a blank template id is looked up as "1".
            if (paramDetail.isBlank()) {
                val defaultLogistics = logisticsList?.firstOrNull { it.logistics_type == "1" }
                if (defaultLogistics != null) {
                    logistics = defaultLogistics
                    tv_logistics.text = defaultLogistics.pickerViewText
                }
            }
            goods?.let {
                val templateId = it.logistics_template_id
                val index = indexOfLogistics(if (templateId.isNullOrBlank()) "1" else it.logistics_template_id ?: "", -1)
                if (index > -1) {
                    logistics = logisticsList?.get(index)
                    tv_logistics.text = logistics?.pickerViewText
                }
            }
        }
    }

    override fun onPlatformGoodsSaved() {
        // Closes the loading dialog, posts a refresh event for goods lists and finishes the
        // activity. The toast text depends on the mode.
        loadingDialog?.dismiss()
        EventBus.getDefault().post(GoodsManageListRefreshEvent())
        if (paramDetail.isBlank()) {
            ToastUtils.showShort("发布成功")
        } else {
            ToastUtils.showShort("修改成功")
        }
        finish()
    }

    override fun showPlatformWarning(msg: String) {
        // Dismisses the loading dialog before showing the message, so the form can be submitted
        // again. showPlatformError below only shows a toast.
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showPlatformError(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here, so leaving by key always goes through confirmExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the mode and key for recreation; initParams reads them back from the saved
        // bundle.
        super.onSaveInstanceState(outState)
        outState.putString("param_detail", paramDetail)
    }

}

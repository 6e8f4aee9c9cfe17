/*
 * Builds a product share poster by inflating one row per goods entry and starting that row's image
 * download on IO at once, so the downloads run in parallel. All product images are awaited before
 * the QR code is loaded. If the scope is still active, images are bound to rows by index, and then
 * the view is captured and saved. Any failed product image or QR code ends the flow with an error
 * and no poster.
 */
package com.garvolor.esapp.utils

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.mvp.model.bean.Goods
import com.garvolor.esapp.mvp.ui.widget.RoundImageView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

/**
 * 生成商品分享海报
 */
internal suspend fun goodsPoster(scope: CoroutineScope, shareViewGoods: View, goodsList: List<Goods>, code: String, shareCallback: ShareImageUtils.ShareCallback, saveFile: File, sharePlatform: String) {
    // Clearing first keeps child indexes aligned with goodsList, which the binding loop relies on
    // through getChildAt(index).
    shareViewGoods.findViewById<LinearLayout>(R.id.ll_goods).removeAllViews()
    //加载多个商品
    val goodsBitmapListTask = mutableListOf<Deferred<Bitmap?>>()
    for (goods in goodsList) {
        LayoutInflater.from(EasyApplication.getInstance().applicationContext).inflate(R.layout.layout_share_goods_multi_item, null, false).let {
            it.findViewById<TextView>(R.id.tv_title).text = goods.Name
            it.findViewById<TextView>(R.id.tv_price).text = AppUtils.Companion.formatMoney(goods.Price ?: "", "", true)
            it.findViewById<TextView>(R.id.tv_old_price).apply {
                // Null or non-numeric prices count as 0.0. For example, market 99 against price 79
                // shows ￥99 struck through, while an unparsable market price hides the field.
                if ((goods.MarketPrice?.toDoubleOrNull() ?: 0.0) > (goods.Price?.toDoubleOrNull() ?: 0.0)) {
                    visibility = View.VISIBLE
                    this.paintFlags = this.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    this.text = "￥" + AppUtils.Companion.formatMoney(goods.MarketPrice ?: "", "", true)
                } else {
                    visibility = View.GONE
                }
            }
            shareViewGoods.findViewById<LinearLayout>(R.id.ll_goods).addView(it)
            goodsBitmapListTask.add(scope.async(Dispatchers.IO) {
                ShareImageUtils.loadBitmap(shareViewGoods, goods.Img, SizeUtils.dp2px(110f))
            })
        }
    }
    //等待获取图片结果
    val goodsBitmapMap = mutableMapOf<Int, Bitmap?>()
    // mutableMapOf keeps insertion order, so keys 0..n-1 are later walked in row order.
    goodsBitmapListTask.forEachIndexed { index, goodsBitmaoTask ->
        goodsBitmapMap[index] = goodsBitmaoTask.await()
    }
    //加载二维码
    val codeBitmapTask = scope.async(Dispatchers.IO) {
        ShareImageUtils.loadBitmap(shareViewGoods, code, SizeUtils.dp2px(78f))
    }
    val bitmapCode = codeBitmapTask.await()

    //绑定结果
    if (scope.isActive) {
        for ((index, bitmap) in goodsBitmapMap) {
            if (bitmap == null) {
                // The first null image stops binding and reports its zero-based index, and no
                // poster is saved.
                shareCallback.onError("商品图${index}加载异常，请重试")
                return
            } else {
                shareViewGoods.findViewById<LinearLayout>(R.id.ll_goods).getChildAt(index).findViewById<RoundImageView>(R.id.iv_goods).setImageBitmap(bitmap)
            }
        }
        if (bitmapCode == null) {
            shareCallback.onError("二维码加载异常，请重试")
        } else {
            shareViewGoods.findViewById<ImageView>(R.id.iv_poster_code).setImageBitmap(bitmapCode)
            Handler().post {
                ShareImageUtils.Companion.SaveBitmapTask(saveFile, shareCallback, sharePlatform).execute(ShareImageUtils.captureView(shareViewGoods))
            }
        }
    }
}

package com.garvolor.esapp.mvp.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.GoodsService
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.OnViewClickListener

// Lowers the count of a goods item by one, but not below 1
class GoodsDecrementClickListener(private val goodsView: View, private val goodsService: GoodsService) : View.OnClickListener {
    /**
     * Non-numeric or empty text counts as 0, so the button does nothing. This button never takes
     * the count below 1.
     */
    override fun onClick(v: View?) {
        val et = goodsView.findViewById<EditText>(R.id.et_num)
        val num = et.text.toString().toIntOrNull() ?: 0
        if (num > 1) {
            val newNum = num - 1
            goodsService.service_goods_num = newNum
            et.setText(newNum.toString())
            // Keeps the cursor at the end after the text is replaced.
            et.setSelection(et.text.length)
        }
    }
}

/**
 * Raises the count by one. Empty or non-numeric text is treated as 0, so it becomes 1.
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
 * Copies typed text into the item's count. Empty or unparsable text stores 0, a value the
 * decrement button cannot reach.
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

class GoodsDeleteClickListener(
    val goodsView: View,
    val activity: ClientFollowDefaultActivity,
    val goodsService: GoodsService
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = CommonAlertDialog(activity)
        dialog.setMessage("确定移除该服务商品吗？")
        dialog.setPositiveButton(ConfirmDeleteListener(dialog, this), "确定")
        dialog.setNegativeButton(CancelDeleteListener(dialog), "取消")
        dialog.build()
        dialog.show()
    }

    // Removes the goods item from the list and its view from the layout
    class ConfirmDeleteListener(
        private val dialog: CommonAlertDialog,
        private val deleteListener: GoodsDeleteClickListener
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
            // The item is removed from the activity's list first, then its row from the layout. If
            // the layout is not found, only the list entry goes.
            deleteListener.activity.goodsServices.remove(deleteListener.goodsService)
            val llGoods = deleteListener.activity.findCachedViewById(R.id.ll_goods_layout) as LinearLayout?
            llGoods?.removeView(deleteListener.goodsView)
        }
    }

    class CancelDeleteListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
}

class FollowCancelDialogListener(private val dialog: CommonAlertDialog) : OnViewClickListener() {
    override fun onViewClick(view: View?) {
        dialog.dismiss()
    }
}

class FollowDismissDialogListener(private val dialog: CommonAlertDialog) : OnViewClickListener() {
    override fun onViewClick(view: View?) {
        dialog.dismiss()
    }
}

/*
 * Gives every RecyclerView item a 10 dp bottom gap, converted to pixels on each call, with no
 * offset on the other sides.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
// 条目下方添加间距
class SpacingItemDecoration : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spacing = SizeUtils.dp2px(10F)
        outRect.set(0, 0, 0, spacing)
    }
}

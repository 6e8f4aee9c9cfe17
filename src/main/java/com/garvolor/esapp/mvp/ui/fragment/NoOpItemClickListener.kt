package com.garvolor.esapp.mvp.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Ignores every tap; one shared instance is enough because it holds no state.
 */
class NoOpItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    companion object {
        val instance = NoOpItemClickListener()
    }
}

package com.garvolor.esapp.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientContractNode
import com.garvolor.esapp.mvp.ui.adapter.ClientContractListAdapter
import com.alsabex.base.fragment.CommonFragment

/**
 * The list of ClientContractListActivity ("执行列表"): contract nodes in ClientContractListAdapter,
 * collection nodes (type 1). No call of the api serves contract nodes, so the list shows its empty view.
 */
class ExecutionListFragment : CommonFragment() {

    companion object {
        fun newInstance(): ExecutionListFragment = ExecutionListFragment()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        val adapter = ClientContractListAdapter(1, ArrayList<ClientContractNode>())
        adapter.setEmptyView(R.layout.layout_list_empty, list)
        list.adapter = adapter
        return list
    }
}

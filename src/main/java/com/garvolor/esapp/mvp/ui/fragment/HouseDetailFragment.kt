package com.garvolor.esapp.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientHouse
import com.garvolor.esapp.mvp.model.bean.HouseDetailInfo
import com.alsabex.base.fragment.CommonFragment

/**
 * The "客户详情" tab of ClientHouseDetailActivity. It shows the client and house fields the
 * activity hands over: the client when the tab is created or refreshed (updateHouse) and the
 * house detail when it has been loaded (setDetail). Either may arrive before or after the view.
 */
class HouseDetailFragment : CommonFragment() {

    private var house: ClientHouse? = null
    private var detail: HouseDetailInfo? = null

    companion object {
        fun newInstance(house: ClientHouse): HouseDetailFragment {
            val fragment = HouseDetailFragment()
            val args = Bundle()
            args.putParcelable("param_item", house)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_house_detail, null)
    }

    override fun readArguments(arguments: Bundle?) {
        if (house == null) {
            house = arguments?.getParcelable("param_item")
        }
    }

    override fun initViews() {
        showHouse()
        showDetail()
    }

    fun updateHouse(house: ClientHouse) {
        this.house = house
        showHouse()
    }

    fun setDetail(detail: HouseDetailInfo?) {
        this.detail = detail
        showDetail()
    }

    private fun setText(id: Int, text: String?) {
        view?.findViewById<TextView>(id)?.text = if (text.isNullOrBlank()) "-" else text
    }

    /**
     * Joins the non-blank parts with the separator; all parts blank gives "".
     */
    private fun join(separator: String, vararg parts: String?): String =
        parts.filter { !it.isNullOrBlank() }.joinToString(separator)

    /**
     * Wraps a non-blank value in its prefix and suffix, e.g. "3" and "室" give "3室"; blank gives null.
     */
    private fun part(value: String?, prefix: String, suffix: String): String? =
        if (value.isNullOrBlank()) null else prefix + value + suffix

    private fun showHouse() {
        val house = house ?: return
        setText(R.id.tv_hd_client_name, house.name ?: house.contacts_name)
        setText(R.id.tv_hd_client_phone, house.contacts_phone)
        setText(R.id.tv_hd_client_from, house.from_type_text)
        setText(R.id.tv_hd_client_room, join(" ", house.house_name, house.phase, house.house_room_text))
        setText(R.id.tv_hd_client_status, house.house_status_text)
    }

    private fun showDetail() {
        val detail = detail ?: return
        setText(R.id.tv_hd_house_name, join(" ", detail.house_name, detail.phase))
        setText(R.id.tv_hd_house_room, join(" ", part(detail.building_num, "", "栋"), part(detail.unit_num, "", "单元"), part(detail.room_num, "", "室")))
        setText(R.id.tv_hd_house_floor, join("/", detail.height_num, detail.total_height_num))
        setText(R.id.tv_hd_house_space, join(" / ", part(detail.floor_space, "建面", "㎡"), part(detail.inside_space, "套内", "㎡")))
        setText(R.id.tv_hd_house_layout, join("", part(detail.layout_rooms, "", "室"), part(detail.layout_hall, "", "厅"), part(detail.layout_bathroom, "", "卫"), part(detail.layout_kitchen, "", "厨")))
        setText(R.id.tv_hd_house_price, join(" / ", part(detail.sale_price, "售价", ""), part(detail.rent_price, "租金", "")))
        setText(R.id.tv_hd_house_status, detail.house_status_text)
        setText(R.id.tv_hd_house_address, join("", detail.province, detail.city, detail.area, detail.address))
        setText(R.id.tv_hd_house_note, detail.note ?: detail.desc)
    }
}

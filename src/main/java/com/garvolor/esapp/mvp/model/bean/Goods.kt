/*
 * A product record that Gson fills from server JSON and that Android can pass between components
 * as a Parcelable. The SerializedName alternates let one class read both PascalCase and snake_case
 * payloads, for example either "goods_id" or "goods_mcid" for the id. The parcel constructor reads
 * values in exactly the order writeToParcel writes them, and CREATOR hands that constructor to
 * Android, so these three must change together. Two price getters choose between the raw price
 * string and a formatted one based on login state.
 */
package com.garvolor.esapp.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.utils.AppUtils

import com.google.gson.annotations.SerializedName

data class Goods(

        @field:SerializedName(value = "goods_id", alternate = ["goods_mcid"])
        var goods_id: String? = null, // 商品ID
        @field:SerializedName(value = "MarketPrice", alternate = ["market_price"])
        var MarketPrice: String? = null, //市场价格
        @field:SerializedName(value = "Price", alternate = ["price"])
        var Price: String? = null, //平台价格
        @field:SerializedName(value = "Name", alternate = ["name"])
        var Name: String? = null, //商品标题
        @field:SerializedName(value = "Type", alternate = ["type"])
        var Type: String? = null, //商品类型：1普通家政、2普通商品、3定金、4虚拟商品、5 优惠券
        @field:SerializedName(value = "StyleType", alternate = ["style_type"])
        var StyleType: String? = null, //商品模式类型：1.单品商品 、2多品商品
        @field:SerializedName(value = "ShopCategoryID", alternate = ["shop_category_id"])
        var ShopCategoryID: String? = null, //店铺分类ID
        @field:SerializedName(value = "CategoryId", alternate = ["category_id"])
        var CategoryId: String? = null, //商品分类ID
        @field:SerializedName(value = "store_count", alternate = ["stock_count"])
        var store_count: String? = null, //商品库存
        @field:SerializedName(value = "Img", alternate = ["img"])
        var Img: String? = null, //商品主图
        @field:SerializedName(value = "IsTop", alternate = ["is_top"])
        var IsTop: Int = 0, //置顶
        @field:SerializedName(value = "CreateTime", alternate = ["create_time"])
        var CreateTime: String? = null,
        var AgentGoodsId: String? = null, //分销商商品ID
        var GoodsID: String? = null, //商品ID
        var check_status: Int = 0, // 0所有，1审核同，2审核通过，3审核不通过
        var is_pack: Int = 0, //0否，1是
        @field:SerializedName(value = "Code", alternate = ["code"])
        var Code: String? = null, //商品编码 商城只显示部分编码
        @field:SerializedName(value = "Status", alternate = ["status"])
        var Status: Int = 0, //商品状态： 0下架 1上架
        var img_list: MutableList<String>? = null, //主图列表
        var sku: GoodsSpec? = null, //产品SKU
        @field:SerializedName(value = "SaleNum", alternate = ["sale_num"])
        var SaleNum: Int = 0, //销售数量
        var StockNum: Int = 0, //库存
        var is_modify_price: Int = 0, //是否可改价：0否，1是
        var logistics_template_id: String? = null, // 物流模版ID
        var isSelected: Boolean = false, // 是否选中
        var plat_status: Int = 1,  //商品审核状态:0未审核,1审核通过,2审核不通过
        var use_type: String? = null, // 1全店通用，2指定服务
        var use_day: Int = 0, // 生效时间,下单后x天后生效，即可用天数
        var use_star_time: Long = 0L,
        var use_end_time: Long = 0L,
        var unuse_type: String? = null, // 1周一至周日均不可用,2周一次周二,3周一至周三,4周一至周四,5周一至周五,6周一至周六,0无限制
        var use_rule: String? = null, // 使用须知、
        var is_refund: String? = null,  // 过期退：0否，1是
        var is_due_refund: String? = null, //  兑换前退：0否，1是
        var business_hours: String? = null, // 营业时间
        var is_multi_sku: String? = null, // 是否是多规格
        var content_id: String? = null, // 详情ID
        var sku_goods: MutableList<GoodsSkuPlat>? = mutableListOf(),
        var visit_num: Int = 0, // 访问数
        var union_num: Int = 0, // 参团数
        var repost_num: Int = 0  // 转发数
) : Parcelable {

    // When the user is logged in, MarketPrice is returned as stored. Otherwise it goes through
    // AppUtils.formatMoney, with a null price replaced by an empty string first.
    fun getMarketPriceYuan(): String? {
        return if (EasyApplication.getInstance().isLogin()) MarketPrice else
            AppUtils.Companion.formatMoney(MarketPrice ?: "", "", true)
    }

    // Same rule as getMarketPriceYuan, applied to Price.
    fun getPriceYuan(): String? {
        return if (EasyApplication.getInstance().isLogin()) Price else
            AppUtils.Companion.formatMoney(Price ?: "", "", true)
    }

    // The reads follow the primary constructor's parameter order, and each read's type must match
    // the write at the same position in writeToParcel; one mismatch shifts every later value.
    // isSelected comes back from a single byte, where any nonzero value means true. GoodsSkuPlat
    // is passed as the creator, so its companion object must implement Parcelable.Creator.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.createStringArrayList(),
            parcel.readParcelable(GoodsSpec::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(GoodsSkuPlat),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    // The write order here is the wire format. A new field needs a write at the matching spot in
    // this method and a read at the same position in the parcel constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goods_id)
        parcel.writeString(MarketPrice)
        parcel.writeString(Price)
        parcel.writeString(Name)
        parcel.writeString(Type)
        parcel.writeString(StyleType)
        parcel.writeString(ShopCategoryID)
        parcel.writeString(CategoryId)
        parcel.writeString(store_count)
        parcel.writeString(Img)
        parcel.writeInt(IsTop)
        parcel.writeString(CreateTime)
        parcel.writeString(AgentGoodsId)
        parcel.writeString(GoodsID)
        parcel.writeInt(check_status)
        parcel.writeInt(is_pack)
        parcel.writeString(Code)
        parcel.writeInt(Status)
        parcel.writeStringList(img_list)
        // writeParcelable stores the nested object's class name with its contents, so
        // readParcelable can rebuild it through GoodsSpec's class loader.
        parcel.writeParcelable(sku, flags)
        parcel.writeInt(SaleNum)
        parcel.writeInt(StockNum)
        parcel.writeInt(is_modify_price)
        parcel.writeString(logistics_template_id)
        // Parcel has no boolean write in this form, so the flag is stored as 1 or 0 and decoded
        // with the nonzero test in the constructor.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(plat_status)
        parcel.writeString(use_type)
        parcel.writeInt(use_day)
        parcel.writeLong(use_star_time)
        parcel.writeLong(use_end_time)
        parcel.writeString(unuse_type)
        parcel.writeString(use_rule)
        parcel.writeString(is_refund)
        parcel.writeString(is_due_refund)
        parcel.writeString(business_hours)
        parcel.writeString(is_multi_sku)
        parcel.writeString(content_id)
        // writeTypedList pairs with createTypedArrayList; a null list is recorded as such and read
        // back as null.
        parcel.writeTypedList(sku_goods)
        parcel.writeInt(visit_num)
        parcel.writeInt(union_num)
        parcel.writeInt(repost_num)
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android's
    // Parcelable machinery looks up when unmarshalling Goods.
    companion object CREATOR : Parcelable.Creator<Goods> {
        override fun createFromParcel(parcel: Parcel): Goods {
            return Goods(parcel)
        }

        /**
         * The array is returned with every slot null, and the caller fills it.
         */
        override fun newArray(size: Int): Array<Goods?> {
            return arrayOfNulls(size)
        }
    }

}

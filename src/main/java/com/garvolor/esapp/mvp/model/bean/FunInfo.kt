package com.garvolor.esapp.mvp.model.bean

/**
 * Not Parcelable, unlike its neighbours, so it cannot be passed through a Bundle as one.
 */
data class FunInfo(
        var union_id: String?,
        var name: String?,//昵称名称
        var realname: String?,// 姓名
        var head: String?,//头像图片
        var sex: Int,// 性别
        var phone: String?,// 电话
        var create_time: Long,//创建时间
        var lock_name: String?,//  锁定人员名称
        var cus_status: Int,// 客户状态
        var visit_num: Int,//回访次数
        var recently_time: Long,//  最近回访时间
        var source: String?,//来源
        var tag: MutableList<String>?//标签
)

package com.garvolor.esapp.mvp.model.bean

/**
 * 用户信息
 * @param count Int  未提交信息数
 * @param free_live_num Int  免费直播查看次数
 * @param message Int 消息数量
 * @param live_id String 用户直播ID
 * @param manager_live_id String 主播ID
 * @param info Company  企业信息
 * @param powers_level String 权限等级
 * @param open_recruit String  是否有发布招聘信息的权限
 * @param recruit_rights String 招聘权限
 * @param tel_masking_page List<String>  需要隐藏手机号的页面标识列表
 */
data class User(
        var auth_status:Int = 0,
        var count:Int = 0,
        var free_live_num:Int = 0,
        var message:Int = 0,
        var live_id:String? = null,
        var manager_live_id:String? = null,
        var info:Company? = null,
        var powers_level: String? = null,
        var open_recruit:String? = null,
        var recruit_rights:String? = null,
        var is_oio:String? = null,
        var tel_masking_page:List<String>? = null,
        var due_time:String? = null,
        var account_id: String? = null
)

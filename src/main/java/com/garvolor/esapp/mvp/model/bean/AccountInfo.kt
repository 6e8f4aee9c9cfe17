/*
 * Holds account state for the app; most fields have defaults, but fans, end_call_num and
 * package_status do not, so every constructor call must supply them.
 */
package com.garvolor.esapp.mvp.model.bean

data class AccountInfo(
    var auth_status: Int = 0,
    var message: Int = 0,
    var fans: Int,
    var company_id: String? = null,
    var company_alias_name: String? = null,
    var tel_x: String? = null,
    var free_live_num: Int = 0,//#视频直播免费使用次数
    var is_space_auth: Int = 2,//#是否认证微信名片'1'已认证'2'未认证 ,
    var have_card: Int = 0,//#是否领取微信名片 ,
    var card_id: String? = null,//#微信名片id ,
    var app_wechat_card_path: String? = null,
    var end_call_num: Int,//尾巴剩余数量
    var package_status: Int//#视频套餐使用状态'1'已使用'2'未使用'3'过期
)

/*
 * Defines the call-record model that Gson fills from JSON. Each field maps to a JSON key of the
 * same name. Two fields also accept a second key name. When a key is missing, Gson leaves String
 * fields null and numeric fields at zero.
 */
package com.garvolor.esapp.mvp.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Annotations on two fields let one model read two response shapes. The id field reads either
 * "user_oio_tel_log_id" or "log_id". call_num reads either "call_num" or "total_time". If a
 * response carries both keys of a pair, Gson keeps the value it reads last. The times are Long, so
 * raw numeric timestamps fit without overflow.
 */
data class DialingRecord(
    /**
     * log_id                                              # 通话记录id
    user_oio_tel_log_id                                 # 通话记录id
    user_name                                           # 销售姓名
    company_name                                        # 客户公司名称
    department                                          # 销售部门名称
    seat_no                                             # 工号
    name                                                # 线索姓名
    clue_mobile                                         # 线索手机号
    tel_a                                               # 线索电话
    tel_b                                               # 转接手机号
    create_time                                         # 通话时间
    total_time                                          # 通话时长（总时长）
    call_recording                                      # 通话录音
    record_url                                          # 通话录音地址
    status                                              # 应接状态
    record_download                                     # 录音下载
    voice_expire_status                                 # 录音是否过期

     */
    @SerializedName(value = "user_oio_tel_log_id", alternate = ["log_id"])
    var user_oio_tel_log_id: String?,
    var user_name: String?,

    var company_name: String?,

    var department: String?,

    var seat_no: String?,

    var name: String?,

    var clue_mobile: String?,

    var tel_a: String?,

    var tel_b: String?,

    var company_tel_id: String?,

    var create_time: Long,

    var call_time: Long,

    @SerializedName(value = "call_num", alternate = ["total_time"])
    var call_num: Int,

    var call_recording: Int,

    var record_url: String?,

    var status: Int,

    var record_download: Int,

    var voice_expire_status: Int
)

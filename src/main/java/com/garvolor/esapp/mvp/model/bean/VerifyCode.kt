package com.garvolor.esapp.mvp.model.bean

/**
 * 验证码接口返回的数据
 * @param code String 验证码
 */
data class VerifyCode(
        var code: String?
)

package com.garvolor.esapp.mvp.model.bean

/**
 * 户号图片
 */
data class HouseImage(var img_path: String?)

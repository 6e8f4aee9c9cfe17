/*
 * Holds one message record: ids, texts, creation time and status code.
 */
package com.garvolor.esapp.mvp.model.bean

data class MessageInfo (var message_push_detail_id:String?, var notification:String?, var message_type_name:String?, var title:String?, var message:String?, var create_time:Long, var status:Int)

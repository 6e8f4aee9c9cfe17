/*
 * Maps a client channel to its customer_source_id, or an empty string when that is null.
 */
package com.garvolor.esapp.mvp.ui.activity

import com.garvolor.esapp.mvp.model.bean.ClientChannel

object ChannelSourceIdTransform : (ClientChannel) -> CharSequence
{
    override fun invoke(channel: ClientChannel) = channel.customer_source_id ?: ""
}

/*
 * Maps a client tag to its tag_id, or an empty string when that is null.
 */
package com.garvolor.esapp.mvp.ui.activity

import com.garvolor.esapp.mvp.model.bean.ClientTag

object TagIdTransform : (ClientTag) -> CharSequence
{
    override fun invoke(tag: ClientTag) = tag.tag_id ?: ""
}

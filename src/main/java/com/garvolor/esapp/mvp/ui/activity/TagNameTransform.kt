/*
 * Maps a client tag to its name wrapped in double quotes.
 */
package com.garvolor.esapp.mvp.ui.activity

import com.garvolor.esapp.mvp.model.bean.ClientTag

object TagNameTransform : (ClientTag) -> CharSequence
{
    override fun invoke(tag: ClientTag) = "\"${tag.name}\""
}

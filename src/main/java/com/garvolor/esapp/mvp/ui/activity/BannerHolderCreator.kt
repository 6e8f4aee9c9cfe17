package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import com.bigkoo.convenientbanner.f.a
import com.bigkoo.convenientbanner.f.b_2
import com.garvolor.esapp.R

/**
 * Pairs the item_image layout with BannerImageHolder for the house image banner.
 */
class BannerHolderCreator : a {

    override fun a(): Int = R.layout.item_image

    override fun b(itemView: View?): b_2<*> = ClientHouseDetailActivity.BannerImageHolder(itemView)
}

/*
 * Supplies the banner with its item layout, R.layout.item_image, and wraps each inflated view in a
 * ClientHouseDetailActivity.BannerImageHolder, which loads that page's image.
 */
package com.garvolor.esapp.mvp.ui.activity

import android.view.View
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.garvolor.esapp.R

class BannerHolderCreator : CBViewHolderCreator {

    override fun getLayoutId(): Int = R.layout.item_image

    override fun createHolder(itemView: View?): Holder<*> = ClientHouseDetailActivity.BannerImageHolder(itemView)
}

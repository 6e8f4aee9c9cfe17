/*
 * Binds promotion books to rows with a share button and an 80dp cover image. The load options also
 * carry a default goods icon resource. Each row shows the name and one line of view, repost and
 * union counts.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.PromoBook;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

public final class PromoBookListAdapter extends BaseQuickAdapter<PromoBook, BaseViewHolder> {

    public PromoBookListAdapter(List<PromoBook> list) {
        super(R.layout.layout_promo_book_item, list);
    }

    /**
     * Suppresses the lint warning about building displayed text by concatenation, which the count
     * line does.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, PromoBook item) {
        // Taps on tv_share reach the item-child listener; the rest of the row is the item.
        helper.addOnClickListener(R.id.tv_share);
        // The third argument to ImageOptions.of is the default goods icon resource, passed along
        // with the 80dp size.
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_goods_icon), helper.itemView, item.getImage(),
                ImageOptions.Companion.of(SizeUtils.dp2px(80f), 0, R.mipmap.ic_goods_manage_default));
        helper.setText(R.id.tv_goods_desc, item.getName());
        // Each count is formatted by formatCount with 2 as its second argument. The three labelled
        // parts are joined by three spaces, all on one line.
        helper.setText(R.id.tv_read,
                "浏览：" + AppUtils.Companion.formatCount(item.getView_num(), 2) + "   "
                        + "转发：" + AppUtils.Companion.formatCount(item.getRepost_num(), 2) + "   "
                        + "获客：" + AppUtils.Companion.formatCount(item.getUnion_num(), 2));
    }
}

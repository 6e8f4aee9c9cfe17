/*
 * Binds the user's own posters to rows. The image is requested at a fixed 107dp size. Each row
 * shows the title, the forward count, the read count and the acquired-visitor count, each with its
 * label.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.util.List;

public final class PosterMineListAdapter extends BaseQuickAdapter<Poster, BaseViewHolder> {

    /**
     * Converted to pixels once in the constructor and reused for every row's load request.
     */
    private final int imageSize;

    public PosterMineListAdapter(List<Poster> list) {
        super(R.layout.layout_poster_mine_list_item, list);
        this.imageSize = SizeUtils.dp2px(107f);
    }

    @Override
    protected void convert(BaseViewHolder helper, Poster item) {
        NiceImageView imageView = helper.getView(R.id.iv_poster);
        // The view's layout width is left untouched here; only the load request carries the size.
        ImageLoader.loadWithView(imageView, imageView, item.getImg(),
                ImageOptions.Companion.ofSize(imageSize, 0));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_update_time, item.getForward() + " 转发");
        // The read and visitor counts pass through formatCount with 2 as the second argument,
        // while the forward count is appended without formatting.
        helper.setText(R.id.tv_read, "阅读 " + AppUtils.Companion.formatCount(item.getRead_num(), 2));
        helper.setText(R.id.tv_get_person, "获客  |  " + AppUtils.Companion.formatCount(item.getGetperson(), 2) + "人");
    }
}

/*
 * Lists posters with an image width derived from the screen width, and loads each image at that
 * width. Each row also shows the title, the publish text, and the spread and visitor counts.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import com.blankj.utilcode.util.ScreenUtils;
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

public final class PosterCategoryListAdapter extends BaseQuickAdapter<Poster, BaseViewHolder> {

    /**
     * Shared by every row and set once in the constructor, so a later change in screen width is
     * not reflected.
     */
    private final int imageWidth;

    public PosterCategoryListAdapter(List<Poster> list) {
        super(R.layout.layout_poster_category_list_item, list);
        // Computed once; if ScreenUtils.getAppScreenWidth() gives 1080 and SizeUtils.dp2px(42f)
        // gives 126, each image is (1080 - 126) / 2 = 477 wide.
        this.imageWidth = (int) ((ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(42f)) / 2.0f);
    }

    @Override
    protected void convert(BaseViewHolder helper, Poster item) {
        NiceImageView imageView = helper.getView(R.id.iv_poster);
        // The width is written on each bind, before loading, so the view and the load request both
        // use imageWidth.
        imageView.getLayoutParams().width = imageWidth;
        ImageLoader.loadWithView(imageView, imageView, item.getImg(),
                ImageOptions.Companion.ofSize(imageWidth, 0));
        // The second count combines getperson and read_num. Both counts pass through formatCount
        // with 2 as its second argument.
        helper.setText(R.id.tv_count,
                "累计推广" + AppUtils.Companion.formatCount(item.getSpreadnum(), 2) + "次\n浏览获客" + AppUtils.Companion.formatCount(item.getGetperson() + item.getRead_num(), 2) + "人");
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_update_time, item.getPublish());
    }
}

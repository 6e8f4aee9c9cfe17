/*
 * Shows each Poster as a cell whose image width is a third of the screen width less 16dp. The
 * width is computed once per adapter and reused on every bind. Each bind also sets right padding
 * by position and loads the image at that width. It then fills in the count, title and publish
 * text.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

public final class PosterListChildAdapter extends BaseQuickAdapter<Poster, BaseViewHolder> {

    // Width of one item: the screen width less 16dp, shared by three items
    private final int itemWidth;

    {
        // For example, a 1080px-wide screen with 16dp equal to 48px gives (1080 − 48) / 3 = 344px.
        itemWidth = (int) ((ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(16F)) / 3F);
    }

    public PosterListChildAdapter(List<Poster> list) {
        super(R.layout.layout_poster_list_child_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Poster item) {
        ConstraintLayout rootView = helper.getView(R.id.rootView);
        // Only the last position gets 16dp of right padding; every other position gets 10dp.
        rootView.setPadding(0,0,SizeUtils.dp2px(helper.getAdapterPosition() == getItemCount() - 1 ? 16F : 10F),0);

        NiceImageView niceImageView = helper.getView(R.id.ivPoster);
        // Set on each bind so a recycled view keeps the computed width.
        niceImageView.getLayoutParams().width = itemWidth;

        ImageLoader.loadWithView(
                niceImageView,
                niceImageView,
                item.getImg(),
                ImageOptions.Companion.ofSize$default(ImageOptions.Companion, itemWidth,0, 2, null));

        AppUtils.Utils formatter = AppUtils.Companion;
        // The second figure adds getperson and read_num before formatting, so both counts appear
        // as one total.
        helper.setText(R.id.tv_count, "累计推广" + formatter.formatCount(item.getSpreadnum(), 2) + "次\n" +
                "浏览获客" + formatter.formatCount(item.getGetperson() + item.getRead_num(),2) + "人");
        helper.setText(R.id.tv_subtitle, item.getTitle());
        helper.setText(R.id.tv_height, item.getPublish());
    }
}

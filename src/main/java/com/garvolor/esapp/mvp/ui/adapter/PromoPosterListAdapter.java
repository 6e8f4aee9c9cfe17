/*
 * Binds Poster items into fixed-width cards showing a cover image, a two-line promotion summary, a
 * title and a publish date. The cover width is computed once per adapter and reused for both the
 * view's layout width and the image load size, so each cover is requested at the size it is shown.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class PromoPosterListAdapter extends BaseQuickAdapter<Poster, BaseViewHolder> {
    
    /**
     * This is 130dp converted to pixels once, when the adapter is created.
     */
    private final int imageWidth = SizeUtils.dp2px(130f);
    
    public PromoPosterListAdapter(List<Poster> list) {
        super(R.layout.layout_promo_poster_item, list);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Poster item) {
        // The last item gets a wider right padding
        ((ConstraintLayout) helper.getView(R.id.root)).setPadding(0, 0, SizeUtils.dp2px(helper.getAdapterPosition() == getItemCount() - 1 ? 16f : 10f), 0);
        ImageView view = (NiceImageView) helper.getView(R.id.niv_cover);
        // The width is set before the load so the view and the requested image size agree.
        view.getLayoutParams().width = imageWidth;
        ImageLoader.loadWithView(view, view, item.getImg(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, imageWidth, 0, 2, null));
        // The first line shows the total promotion count. The second line shows getperson plus
        // read_num as people reached, so 3 and 7 give 10.
        helper.setText(R.id.tv_count, "累计推广" + AppUtils.Companion.formatCount(item.getSpreadnum(), 2) + "次\n浏览获客" + AppUtils.Companion.formatCount(item.getGetperson() + item.getRead_num(), 2) + "人");
        helper.setText(R.id.tv_title, item.getTitle());
        // create_time is in seconds and is scaled to milliseconds for millis2String, then
        // formatted as month/day in the device locale.
        helper.setText(R.id.tv_updated_at, TimeUtils.millis2String(item.getCreate_time()*1000, new SimpleDateFormat("MM/dd", Locale.getDefault())) + " 发布");
    }
    
}

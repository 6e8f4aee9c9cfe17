/*
 * Binds promotional articles to rows: a divider above every row except the first, and a 46dp
 * thumbnail. Each row shows the title, with a pinned marker for top articles, and the creation
 * date followed by a publish label.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Article;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class PromoArticleListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    public PromoArticleListAdapter(List<Article> list) {
        super(R.layout.layout_promo_article_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        // At position 0 setVisible makes the divider invisible rather than gone, so it still takes
        // up its space.
        helper.setVisible(R.id.dv_line, helper.getBindingAdapterPosition() != 0);
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_article_img), helper.itemView, item.getImg(),
                ImageOptions.Companion.ofSize(SizeUtils.dp2px(46f), 0));
        String title;
        // When is_top is 1, tv_top is shown and the title is indented with leading spaces. Any
        // other value hides tv_top and leaves the title unindented. Both branches set tv_top
        // because rows are recycled.
        if (item.is_top() == 1) {
            helper.setGone(R.id.tv_top, true);
            title = "　　  " + item.getTitle();
        } else {
            helper.setGone(R.id.tv_top, false);
            title = item.getTitle();
        }
        helper.setText(R.id.tv_update_time, title);
        helper.setText(R.id.tv_publish_time,
                TimeUtils.millis2String(item.getCreate_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) + " 发布");
    }
}

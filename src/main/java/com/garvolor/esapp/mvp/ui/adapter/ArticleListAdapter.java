/*
 * Binds article rows: an overlapping strip of promoter avatars, share and reach counts, a
 * thumbnail, the title with a pinned marker, the publish date, and two action buttons. The button
 * labels depend on one status string for the whole list. That string is set in the constructor or
 * setStatus and read on every bind, so changing it affects only rows bound afterwards.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Article;
import com.garvolor.esapp.mvp.model.bean.PromotionUser;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.AppUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ArticleListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    /**
     * The value "-1" relabels the first button and "-3" hides the second; any other value,
     * including "", gets the default labels.
     */
    private String status;

    public ArticleListAdapter(List<Article> list, String status) {
        super(R.layout.layout_article_list_item, list);
        this.status = status;
    }

    // Falls back to an empty status when bit 2 of the mask is set
    public ArticleListAdapter(List list, String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(list, (i & 2) != 0 ? "" : str);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        // Registers tv_do_two for child-click callbacks on every bind; it is registered even when
        // the button is later hidden.
        helper.addOnClickListener(R.id.tv_do_two);
        // A null or empty promoter list hides the whole avatar strip.
        if (item.getPopularize_list() == null || item.getPopularize_list().isEmpty()) {
            helper.setGone(R.id.ll_header, false);
        }

        else {
            helper.setGone(R.id.ll_header, true);
            LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_header);
            // Clearing first is needed because recycled holders still hold avatars from an earlier
            // article; without it avatars would pile up across binds.
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);
            int icon_size = SizeUtils.dp2px(24.0f);
            int icon_margin = SizeUtils.dp2px(8.0f);

            Iterable<PromotionUser> iterable = item.getPopularize_list();

            // The index is used only to tell the first avatar from the rest.
            int i = 0;
            for (Object next : iterable) {
                int i2 = i + 1;
                PromotionUser it = (PromotionUser) next;
                NiceImageView entry = new NiceImageView(linearLayout.getContext());
                entry.setScaleType(ImageView.ScaleType.CENTER_CROP);
                entry.setCircle(true);
                entry.setInnerBorderWidth(1);
                entry.setInnerBorderColor(Color.parseColor("#ececec"));
                // Each avatar is a 24dp circle with a light border, and a default head image when
                // loading fails or is pending.
                ImageLoader.loadWithContext(entry, mContext, it.getHead(), ImageOptions.Companion.of(icon_size, icon_size, R.mipmap.ic_account_head_default));
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(icon_size, icon_size);
                // Avatars after the first overlap the previous one
                layoutParam.setMarginStart(i == 0 ? 0 : -icon_margin);
                // With a 24dp size and an 8dp negative margin, each avatar after the first starts
                // 16dp after the previous one.
                linearLayout.addView(entry, layoutParam);
                i = i2;

            }
        }
        // Both counts are parsed as integers, and null or non-numeric text counts as 0. With
        // get_person_num "3" and read_num "10", the reach shown is 13, passed through roundMoney.
        Integer getPersonCount = item.getGet_person_num() == null ? null : StringsKt.toIntOrNull(item.getGet_person_num());
        Integer readCount = item.getRead_num() == null ? null : StringsKt.toIntOrNull(item.getRead_num());
        // A null spread_num is passed to roundMoney as an empty string.
        helper.setText(R.id.tv_num_view_get, new StringBuilder().append(AppUtils.Companion.roundMoney(item.getSpread_num() == null ? "" : item.getSpread_num(), 2)).append("人已推广，浏览获客").append(AppUtils.Companion.roundMoney(String.valueOf((getPersonCount == null ? 0 : getPersonCount) + (readCount == null ? 0 : readCount)), 2)).append('人').toString());
        helper.setText(R.id.tv_read_count, AppUtils.Companion.roundMoney(item.getRead_num() == null ? "" : item.getRead_num(), 2));
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_article_img), helper.itemView, item.getImg(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(46.0f), 0, 2, null));
        // When is_top is 1, the title is prefixed with two full-width spaces and two normal
        // spaces, and the same flag makes tv_top visible just below.
        helper.setText(R.id.tv_title, item.is_top() != 1 ? item.getTitle() : new StringBuilder().append("\u3000\u3000  ").append(item.getTitle()).toString());
        if (item.is_top() == 1) {
            helper.setGone(R.id.tv_top, true);
        }

        else {
            helper.setGone(R.id.tv_top, false);
        }
        // create_time is treated as seconds and multiplied by 1000 before being formatted as
        // yyyy-MM-dd in the device locale.
        helper.setText(R.id.tv_publish_time, new StringBuilder().append(TimeUtils.millis2String(item.getCreate_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))).append(" 推广").toString());
        helper.setText(R.id.tv_do_one, Intrinsics.areEqual("-1", this.status) ? "再次推广" : "推广获客");
        // Status "-3" hides the second button. Otherwise it shows "已收藏" only when is_collect
        // equals "1", and "收藏" for any other value, including null.
        if (Intrinsics.areEqual(this.status, "-3")) {
            helper.setGone(R.id.tv_do_two, false);
        }

        else {
            helper.setGone(R.id.tv_do_two, true);
            helper.setText(R.id.tv_do_two, Intrinsics.areEqual(item.is_collect(), "1") ? "已收藏" : "收藏");
        }
    }

    /**
     * Only stores the value; rows already on screen keep their labels until the adapter rebinds
     * them.
     */
    public final void setStatus(String str) {
        this.status = str;
    }
}

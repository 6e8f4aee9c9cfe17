/*
 * Fills each customer row from a FunInfo: the avatar, a lock-status line, the name, the visit
 * count, the source with the last-visit time, and a row of tag chips. The constructor resolves the
 * colours and chip paddings once from the application's resources, and every convert call reuses
 * them. Rows are rebound when holders are recycled, so each branch in convert sets both the shown
 * and the hidden state of the views it touches.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.FunInfo;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 功能 客户列表适配器
 */
public final class FunListAdapter
        extends BaseQuickAdapter<FunInfo, BaseViewHolder> {
    private final int grayColor;
    private final int darkColor;
    private final int paddingH;
    private final int paddingV;
    private final int accentColor;

    public FunListAdapter(List<FunInfo> list) {
        super(R.layout.layout_fun_item, list);
        this.grayColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
        this.darkColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        this.accentColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff32b0d);
        this.paddingH = SizeUtils.dp2px(2.0f);
        this.paddingV = SizeUtils.dp2px(1.0f);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FunInfo item) {
        // mask 2: the second size argument falls back to its default
        ImageLoader.loadWithView((ImageView) baseViewHolder.getView(R.id.iv_avatar),
                baseViewHolder.itemView,
                item.getHead(),
                ImageOptions.Companion.of$default(ImageOptions.Companion,
                        SizeUtils.dp2px(50.0f),
                        0,
                        R.mipmap.ic_account_head_default, 2, null));

        SpanTextView spanTextView = baseViewHolder.getView(R.id.tv_category);
        if (spanTextView != null) {
            String lockName = item.getLock_name();
            String spanText;
            // A null, empty or whitespace-only lock name counts as unlocked and gets the unlock
            // icon and gray text. Any other value gets the lock icon and dark text.
            if (lockName == null || StringsKt.isBlank(lockName)) {
                spanTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_customer_unlock, 0, 0, 0);
                spanTextView.setTextColor(grayColor);
                spanTextView.setSpanColor("#5f6bdf");
                spanText = "该客户还没被锁定";
            } else {
                spanTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_customer_lock, 0, 0, 0);
                spanTextView.setTextColor(darkColor);
                spanTextView.setSpanColor("#5f6bdf");
                // The lock name is placed between % markers in the text given to setSpanText. For
                // example, a name A gives "该客户已被%A%锁定".
                spanText = "该客户已被%" + item.getLock_name() + "%锁定";
            }
            spanTextView.setSpanText(spanText);
        }

        baseViewHolder.setText(R.id.tv_customer_name, item.getName());
        // Only a positive count shows text, so 3 gives "第3次看你". Zero or less sets an empty string,
        // which keeps a recycled row from showing an old count.
        baseViewHolder.setText(R.id.tv_visit,
                item.getVisit_num() > 0 ? "第" + item.getVisit_num() + "次看你" : "");
        // recently_time is multiplied by 1000 before formatting, so it is read as seconds and
        // turned into milliseconds; 1700000000 becomes 1700000000000. The result is printed as
        // year-month-day hour:minute in the device's default locale.
        baseViewHolder.setText(R.id.tv_follow_time, "来自" + item.getSource() + "  " + "最后访问"
                + TimeUtils.millis2String(item.getRecently_time() * 1000,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())));
        LinearLayout lTags = baseViewHolder.getView(R.id.ll_tag_layout);
        if (item.getTag() == null || item.getTag().isEmpty()) {
            lTags.setVisibility(View.GONE);
        } else {
            lTags.setVisibility(View.VISIBLE);
            // The holder may have shown another customer before. Without clearing, that row's
            // chips would stay and the new ones would be appended after them.
            lTags.removeAllViews();
            for (String tag : item.getTag()) {
                TextView textView = new TextView(mContext);
                textView.setIncludeFontPadding(false);
                textView.setBackgroundResource(R.drawable.shape_stroke_fff32b0d_1dp_radius_2dp);
                // Each chip gets the outlined background, 2dp side and 1dp top and bottom padding,
                // and accent text at 8sp. Font padding is off so the small text sits close to its
                // border.
                textView.setPadding(paddingH, paddingV, paddingH, paddingV);
                textView.setTextColor(accentColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
                textView.setText(tag);
                lTags.addView(textView);
            }
        }
    }
}

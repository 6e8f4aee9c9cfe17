/*
 * Binds one pending follow-up row: avatar, name, sex icon, a two-line info block of pending time
 * and content, and a row of tag chips. Taps on the write-follow icon and the ignore label are
 * registered on every bind, so the host receives them through the adapter's child-click callback.
 * Chip padding and colour are resolved once in the constructor and shared by all chips.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientFollowWaitListAdapter extends BaseQuickAdapter<ClientFollow, BaseViewHolder> {
    private final int horizontalPadding;
    private final int verticalPadding;
    private final int tagTextColor;

    public ClientFollowWaitListAdapter(List<ClientFollow> list) {
        super(R.layout.layout_client_follow_wait_item, list);
        this.horizontalPadding = SizeUtils.dp2px(4.0f);
        this.verticalPadding = SizeUtils.dp2px(2.0f);
        this.tagTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, ClientFollow item) {
        // Registers both views for BaseQuickAdapter's item-child click listener; the handler set
        // on the adapter tells them apart by view id.
        helper.addOnClickListener(R.id.iv_write_follow, R.id.tv_client_ignore);
        // The divider is visible only at adapter position 0 and is recomputed on each bind, so a
        // recycled row never keeps it.
        helper.setGone(R.id.v_top_diver, helper.getAdapterPosition() == 0);
        ImageView imageView = helper.getView(R.id.iv_client_head);
        ImageLoader.loadWithView(imageView, helper.itemView, item.getHead(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40.0f), 0, R.mipmap.ic_account_head_default, 2, null));
        // Shows name directly, with no fallback to a contacts name when it is blank.
        helper.setText(R.id.tv_client_name, item.getName());
        ImageView ivSex = helper.getView(R.id.iv_client_sex);
        if (ivSex != null) {
            // Codes 1 and 2 set an icon; any other code clears it so a recycled row drops the
            // earlier icon.
            switch (item.getSex()) {
                case 1:
                    ivSex.setImageResource(R.mipmap.ic_sex_man);
                    break;
                case 2:
                    ivSex.setImageResource(R.mipmap.ic_sex_woman);
                    break;
                default:
                    ivSex.setImageBitmap(null);
                    break;
            }
        }
        SpanTextView tvClientInfo = helper.getView(R.id.tv_client_info);
        StringBuilder sb = new StringBuilder();
        // Create time, stored in seconds, is multiplied by 1000 for the formatter; zero or less
        // prints "-".
        sb.append("%待跟进时间：%" + (item.getCreateTime() > 0 ? TimeUtils.millis2String(item.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) : "-"));
        // Only a null note becomes "-".
        sb.append("\n%跟进内容：%" + (item.getNote() == null ? "-" : item.getNote()));
        tvClientInfo.setSpanText(sb.toString());
        AutoFlowLayout lTags = helper.getView(R.id.rv_tags);
        // A null or empty tag list hides the row and ends the bind here.
        boolean tagsEmpty = item.getTag() == null || item.getTag().isEmpty();
        if (tagsEmpty) {
            lTags.setVisibility(View.GONE);
            return;
        }
        lTags.setVisibility(View.VISIBLE);
        // Old chips are cleared because the row may be recycled from another item.
        lTags.removeAllViews();
        List<String> tag = item.getTag();
        if (tag != null) {
            for (String tagText : tag) {
                // Every entry gets a chip, null or blank ones included, so the chip count equals
                // the list size.
                TextView tagView = new TextView(mContext);
                tagView.setIncludeFontPadding(false);
                tagView.setBackgroundResource(R.drawable.shape_4d97b9ff_radius_16dp);
                tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                tagView.setTextColor(tagTextColor);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                tagView.setText(tagText);
                lTags.addView(tagView);
            }
        }
    }
}

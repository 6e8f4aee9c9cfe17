/*
 * Binds one follow-up record row like the plain follow list, adding a follow-count line and a row
 * of tag chips in an AutoFlowLayout. Chip padding and text colour are resolved once in the
 * constructor and reused for every chip any bind creates. Each bind fills avatar, name, sex icon,
 * amount badge and info block first. It then rebuilds the tag row from the item's tag list,
 * returning early when the list is null or empty.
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

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ClientFollowRecordListAdapter extends BaseQuickAdapter<ClientFollow, BaseViewHolder> {
    /**
     * Chip padding in pixels, converted from 4dp horizontal and 2dp vertical once at construction
     * rather than on every bind.
     */
    private final int horizontalPadding;
    private final int verticalPadding;
    /**
     * Chip text colour read from color_main through EasyApplication's instance, so construction
     * relies on that instance being available.
     */
    private final int tagTextColor;

    public ClientFollowRecordListAdapter(List<ClientFollow> list) {
        super(R.layout.layout_client_follow_record_item, list);
        this.horizontalPadding = SizeUtils.dp2px(4.0f);
        this.verticalPadding = SizeUtils.dp2px(2.0f);
        this.tagTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, ClientFollow item) {
        // The divider is shown only on the row at position 0. It is recomputed on every bind.
        helper.setGone(R.id.v_top_diver, helper.getAdapterPosition() == 0);
        // Avatar, name fallback, sex icon and amount badge follow the same rules as the plain
        // follow list, including clearing the icon for unknown sex codes.
        ImageView imageView = helper.getView(R.id.iv_client_head);
        ImageLoader.loadWithView(imageView, helper.itemView, item.getHead(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40.0f), 0, R.mipmap.ic_account_head_default, 2, null));
        helper.setText(R.id.tv_client_name, item.getCustomer_name() == null || StringsKt.isBlank(item.getCustomer_name()) ? item.getCustomer_contacts_name() : item.getCustomer_name());
        ImageView ivSex = helper.getView(R.id.iv_client_sex);
        if (ivSex != null) {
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
        TextView tvClientMoney = helper.getView(R.id.tv_client_money);
        String money = item.getMoney();
        Float floatOrNull = money != null ? StringsKt.toFloatOrNull(money) : null;
        // The badge is visible only for money parsing above zero; null, unparsable or "0" hide it.
        tvClientMoney.setVisibility((floatOrNull != null ? Float.compare(floatOrNull.floatValue(), 0f) : 0) > 0 ? View.VISIBLE : View.GONE);
        tvClientMoney.setText((item.getMoney() == null ? "" : item.getMoney()) + "元");
        SpanTextView tvClientInfo = helper.getView(R.id.tv_client_info);
        StringBuilder sb = new StringBuilder();
        // Create time is stored in seconds and multiplied by 1000; a non-positive value prints
        // "-".
        sb.append("%跟进时间：%" + (item.getCreateTime() > 0 ? TimeUtils.millis2String(item.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) : "-"));
        sb.append("\n%跟进内容：%" + (item.getNote() == null ? "-" : item.getNote()));
        // The count line sits between content and location and, unlike the other fields, has no
        // "-" substitute.
        sb.append("\n%跟进次数：%" + item.getInterviewCount() + "次");
        sb.append("\n%所在位置：%" + (item.getAddress() == null || StringsKt.isBlank(item.getAddress()) ? "-" : item.getAddress()));
        sb.append("\n%跟进人：%" + (item.getUser_name() == null || StringsKt.isBlank(item.getUser_name()) ? "-" : item.getOrganization_name() == null || StringsKt.isBlank(item.getOrganization_name()) ? item.getUser_name() : item.getUser_name() + " (" + item.getOrganization_name() + ')'));
        tvClientInfo.setSpanText(sb.toString());
        AutoFlowLayout lTags = helper.getView(R.id.rv_tags);
        // A null or empty list hides the row and returns; tags are bound last, so nothing else is
        // skipped.
        boolean tagsEmpty = item.getTag() == null || item.getTag().isEmpty();
        if (tagsEmpty) {
            lTags.setVisibility(View.GONE);
            return;
        }
        lTags.setVisibility(View.VISIBLE);
        // A recycled row still holds the chips of the item it showed before, so they are removed
        // first; without this, tags would pile up across binds.
        lTags.removeAllViews();
        List<String> tag = item.getTag();
        if (tag != null) {
            for (String tagText : tag) {
                // Null or blank entries get no chip, so a list like "" and " " leaves the row
                // visible but empty.
                if (tagText != null && !StringsKt.isBlank(tagText)) {
                    // Each chip is a new TextView on the adapter's context, with font padding off,
                    // the shared padding and colour, and 10sp text.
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
}

/*
 * Binds follow-up records to rows: an avatar, a display name, a sex icon, an optional price badge,
 * a multi-line SpanTextView detail block and a flow of tag chips. Customer and user status codes
 * decide both whether the price shows and whether an expected-deal line joins the details. Null or
 * blank strings mostly become a dash, and service goods are joined through ServiceNameFormatter.
 * Tag chips are built as new TextViews on every bind, styled with paddings and a color that are
 * fixed when the adapter is built.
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
import com.garvolor.esapp.mvp.model.bean.ClientLock;
import com.garvolor.esapp.mvp.model.bean.GoodsService;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.StringUtils;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class ClientDefaultFollowListAdapter extends BaseQuickAdapter<ClientFollow, BaseViewHolder> {
    /**
     * Chip paddings and the default chip text color are computed once per adapter rather than on
     * each bind. Reading the color needs the application instance to exist first.
     */
    private final int horizontalPadding = SizeUtils.dp2px(4.0f);
    private final int primaryColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.orange_ff7134);
    private final int verticalPadding = SizeUtils.dp2px(2.0f);

    public ClientDefaultFollowListAdapter(List<ClientFollow> list) {
        super(R.layout.client_follow_record_item, list);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder baseViewHolder, ClientFollow clientFollow) {
        baseViewHolder.setGone(R.id.line, false);
        View view = baseViewHolder.getView(R.id.lt_avatar);
        ImageView imageView = (ImageView) view;
        View itemView = baseViewHolder.itemView;
        // The image comes from getHead(), and loading is tied to the row's itemView. The options
        // are built from a 40dp size and R.mipmap.default_avatar_rect.
        ImageLoader.loadWithView(imageView, itemView, clientFollow.getHead(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40.0f), 0, R.mipmap.default_avatar_rect, 2, null));
        String customer_contacts_name = clientFollow.getCustomer_contacts_name();
        boolean hasContactsName = true;
        if (customer_contacts_name == null || StringsKt.isBlank(customer_contacts_name)) {
            hasContactsName = false;
        }
        // The contacts name is used when it is non-blank; otherwise the customer name is shown,
        // and that value is passed on even if it is null.
        baseViewHolder.setText(R.id.lt_name, hasContactsName ? clientFollow.getCustomer_contacts_name() : clientFollow.getCustomer_name());
        View view2 = baseViewHolder.getView(R.id.iv_sex);
        if (view2 != null) {
            ImageView imageView2 = (ImageView) view2;
            int sex = clientFollow.getSex();
            if (sex == 1) {
                imageView2.setImageResource(R.mipmap.icon_male);
            } else if (sex == 2) {
                imageView2.setImageResource(R.mipmap.icon_female);
            } else {
                // Clearing the image for unknown codes keeps a recycled row from showing the
                // previous record's sex icon.
                imageView2.setImageBitmap(null);
            }
        }
        View view3 = baseViewHolder.getView(R.id.lt_price);
        TextView textView = (TextView) view3;
        // The badge shows (0 is VISIBLE, 8 is GONE) only when user status is 1 or customer status
        // is 1 or 3, and StringUtils.isEmptyNumber reports the money as non-empty. For example,
        // customer status 2 with user status 0 hides the badge even when money is set.
        textView.setVisibility((clientFollow.getUserStatus() == 1 || clientFollow.getCustomer_status() == 1 || clientFollow.getCustomer_status() == 3) && !StringUtils.isEmptyNumber(clientFollow.getMoney()) ? 0 : 8);
        StringBuilder sb = new StringBuilder();
        String money = clientFollow.getMoney();
        if (money == null) {
            money = "";
        }
        sb.append(money);
        sb.append((char) 20803);
        textView.setText(sb.toString());
        View view4 = baseViewHolder.getView(R.id.lt_content);
        SpanTextView spanTextView = (SpanTextView) view4;
        StringBuilder sb2 = new StringBuilder();
        // Create time is treated as seconds: a positive value is scaled to milliseconds and
        // formatted with the time of day, while 0 or below shows a dash.
        sb2.append("%跟进时间：%" + (clientFollow.getCreateTime() > 0 ? TimeUtils.millis2String(clientFollow.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) : "-"));
        // The expected-deal line needs customer status 2 or a user status other than 1, plus a
        // positive transaction time and non-empty money. These status tests overlap with the price
        // badge's: user status 0 with customer status 1 shows both the badge and this line.
        if ((clientFollow.getCustomer_status() == 2 || clientFollow.getUserStatus() != 1) && clientFollow.getTransaction_time() > 0 && !StringUtils.isEmptyNumber(clientFollow.getMoney())) {
            sb2.append("\n预计成交时间 " + TimeUtils.millis2String(clientFollow.getTransaction_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) + "、预计成交金额 " + clientFollow.getMoney() + (char) 20803);
        }
        // Label segments from here on are wrapped in percent markers for SpanTextView, while the
        // deal line above has none.
        StringBuilder append = new StringBuilder().append("\n%跟进内容：%");
        String note = clientFollow.getNote();
        if (note == null) {
            // Only a null note becomes a dash. An empty or blank note is shown as it is, unlike
            // the address and user name checks below.
            note = "-";
        }
        StringBuilder append2 = append.append(note).append("\n%所在位置：%");
        String address = clientFollow.getAddress();
        StringBuilder append3 = append2.append((address == null || StringsKt.isBlank(address)) ? "-" : clientFollow.getAddress()).append('\n').append("%跟进人：%");
        String user_name = clientFollow.getUser_name();
        String followerText;
        if (user_name == null || StringsKt.isBlank(user_name)) {
            followerText = "-";
        } else {
            String organization_name = clientFollow.getOrganization_name();
            // For a non-blank user name, a non-blank organization is appended in parentheses,
            // giving "name (org)"; otherwise only the user name is used.
            followerText = (organization_name == null || StringsKt.isBlank(organization_name)) ? clientFollow.getUser_name() : clientFollow.getUser_name() + " (" + clientFollow.getOrganization_name() + ')';
        }
        StringBuilder append4 = append3.append(followerText).append('\n').append("%服务商品：%");
        String serviceText = "-";
        Collection service_goods_info = clientFollow.getService_goods_info();
        if (!(service_goods_info == null || service_goods_info.isEmpty())) {
            List<GoodsService> service_goods_info2 = clientFollow.getService_goods_info();
            // Items are joined with a comma and a space, with no prefix or postfix. The limit of
            // -1 means no truncation, so the "..." marker is never added, and two items give "A
            // (1), B (2)".
            serviceText = CollectionsKt.joinToString(service_goods_info2, ", ", "", "", -1, "...", ServiceNameFormatter.INSTANCE);
        }
        sb2.append(append4.append(serviceText).toString());
        spanTextView.setSpanText(sb2.toString());
        View view5 = baseViewHolder.getView(R.id.lt_tags);
        AutoFlowLayout autoFlowLayout = (AutoFlowLayout) view5;
        Collection desc_tags = clientFollow.getDesc_tags();
        boolean hasTags = true;
        if (desc_tags == null || desc_tags.isEmpty()) {
            hasTags = false;
        }
        if (hasTags) {
            autoFlowLayout.setVisibility(0);
            // Old chips are removed first because the row may be recycled; without this step,
            // chips from earlier bindings would pile up.
            autoFlowLayout.removeAllViews();
            Iterable<ClientLock> desc_tags2 = clientFollow.getDesc_tags();
            if (desc_tags2 != null) {
                for (ClientLock clientLock : desc_tags2) {
                    TextView textView2 = new TextView(this.mContext);
                    textView2.setIncludeFontPadding(false);
                    int textColor = this.primaryColor;
                    // The type is compared as the string "1", with the literal as receiver so a
                    // null type simply fails the test. Matching chips get the gradient background
                    // and white text, since -1 is opaque white.
                    if ("1".equals(clientLock.getType())) {
                        textView2.setBackgroundResource(R.drawable.tag_stage_bg_a_gradient);
                        textColor = -1;
                    } else {
                        textView2.setBackgroundResource(R.drawable.tag_stage_bg_a);
                    }
                    textView2.setTextColor(textColor);
                    int horizontal = this.horizontalPadding;
                    int vertical = this.verticalPadding;
                    textView2.setPadding(horizontal, vertical, horizontal, vertical);
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                    textView2.setText(clientLock.getName());
                    autoFlowLayout.addView(textView2);
                }
            }
        } else {
            // With no tags the whole flow layout is hidden, and its old chips stay in it until the
            // next bind that has tags.
            autoFlowLayout.setVisibility(8);
        }
    }
}

/*
 * Binds each ClientHouse record to one row of a quick-adapter list, using its own item layout and
 * a single pick action. The constructor caches tag padding, tag color and a masking flag keyed on
 * the string "3" in the user's tel_masking_page list. convert fills the row from top to bottom:
 * image, title, layout summary, status labels, an info block and finally the tag chips. The info
 * block shows the contact, then either deal totals and last follow, or last follow and last visit.
 * It is passed to SpanTextView as one string with each label wrapped in percent signs.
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
import com.garvolor.esapp.mvp.model.bean.ClientFollowLast;
import com.garvolor.esapp.mvp.model.bean.ClientHouse;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.PhoneUtilsKt;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import kotlin.text.StringsKt;

public final class ClientHousePublicListAdapter extends BaseQuickAdapter<ClientHouse, BaseViewHolder> {

    /**
     * Tag chip padding is converted once from 4 dp horizontal and 2 dp vertical, so convert does
     * no unit conversion per row.
     */
    private final int tagPaddingHorizontal;

    private final int tagPaddingVertical;

    /**
     * Text color for every tag chip, read once from the main color resource.
     */
    private final int tagTextColor;

    // whether contact phone numbers are masked on this list
    private final boolean telMasked;

    /**
     * The industry argument is not read. telMasked is true only when tel_masking_page contains
     * "3", and a null list leaves masking off. getUser() is dereferenced directly, so a user must
     * exist before construction.
     */
    public ClientHousePublicListAdapter(Industry industry, List<ClientHouse> list) {
        super(R.layout.layout_client_house_public_item, list);
        this.tagPaddingHorizontal = SizeUtils.dp2px(4.0f);
        this.tagPaddingVertical = SizeUtils.dp2px(2.0f);
        this.tagTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
        List<String> tel_masking_page = EasyApplication.Companion.getInstance().getUser().getTel_masking_page();
        this.telMasked = tel_masking_page != null ? tel_masking_page.contains("3") : false;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder helper, ClientHouse item) {
        boolean isBlank;
        String lastFollow;
        // Only the pick view is registered, so it is the one view whose taps reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.integer.client_house_pick);
        // The flag passed to setGone is true only for adapter position 0, so the first row's top
        // divider is treated differently from those of all later rows.
        helper.setGone(R.integer.client_house_top_divider, helper.getAdapterPosition() == 0);
        ImageView imageView = (ImageView) helper.getView(R.integer.client_house_img);
        View view = helper.itemView;
        Collection imgs = item.getImgs();
        List<String> imgs2 = item.getImgs();
        // Only the first image URL is loaded. A null or empty list passes an empty string, and the
        // options carry 120 dp in pixels and the default house background resource.
        ImageLoader.loadWithView(imageView, view, imgs == null || imgs.isEmpty() ? "" : imgs2.get(0), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(120.0f), 0, R.mipmap.bg_client_house_default, 2, null));
        // Name and phase are joined with no separator, each passed through StringUtils.orDefault.
        String title = StringUtils.orDefault(item.getHouse_name()) + StringUtils.orDefault(item.getPhase());
        helper.setText(R.integer.client_house_title, title);
        Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
        // The client_house_wx flag is true only when the company exists, auth_type is 1, and
        // is_weixin is the string "2".
        helper.setGone(R.integer.client_house_wx, info != null && info.getAuth_type() == 1 && "2".equals(item.is_weixin()));
        // The layout summary adds each present part after a " / " only when the builder already
        // holds non-blank text. For example, room_num_text "3", a blank house_room_text and
        // floor_space "90" give "3 / 90" followed by the unit character.
        StringBuilder config = new StringBuilder(StringUtils.orDefault(item.getRoom_num_text(), ""));
        String house_room_text = item.getHouse_room_text();
        if (house_room_text == null) {
            isBlank = true;
        } else {
            isBlank = StringsKt.isBlank(house_room_text);
        }
        if (!isBlank) {
            if (!StringsKt.isBlank(config)) {
                config.append(" / ");
            }
            config.append(String.valueOf(item.getHouse_room_text()));
        }
        // floor_space is skipped when StringUtils.isEmptyNumber reports it empty. Otherwise it is
        // followed directly by the fixed character (char) 13217.
        if (!StringUtils.isEmptyNumber(item.getFloor_space())) {
            if (!StringsKt.isBlank(config)) {
                config.append(" / ");
            }
            config.append(item.getFloor_space() + (char) 13217);
        }
        helper.setText(R.integer.client_house_layout_text, config.toString());
        // Label precedence: is_renewal "2" first, then userStatus 1, and every other case falls to
        // the last label.
        helper.setText(R.integer.client_house_user_status, "2".equals(item.is_renewal()) ? "续签" : item.getUserStatus() == 1 ? "成交" : "未成交");
        TextView textView = (TextView) helper.getView(R.integer.client_house_status);
        String house_status_text = item.getHouse_status_text();
        // The view is hidden (8, View.GONE) for a null or blank status and shown (0, View.VISIBLE)
        // otherwise. The text is set in both cases so a recycled row is overwritten.
        textView.setVisibility(house_status_text == null || StringsKt.isBlank(house_status_text) ? 8 : 0);
        textView.setText(item.getHouse_status_text());
        SpanTextView spanTextView = (SpanTextView) helper.getView(R.integer.client_house_info);
        // The info block is built only when the layout supplies the info view. The tag chips below
        // are handled either way.
        if (spanTextView != null) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringUtils.orDefault(item.getContacts_name(), ""));
            String contacts_phone = item.getContacts_phone();
            // A null or blank phone adds nothing, not even the slash. Otherwise it becomes "/"
            // plus the phone, masked through toSecretPhone when telMasked is set.
            if (contacts_phone == null || StringsKt.isBlank(contacts_phone)) {
                contacts_phone = "";
            } else {
                if (this.telMasked) {
                    contacts_phone = PhoneUtilsKt.toSecretPhone(item.getContacts_phone());
                } else {
                    contacts_phone = item.getContacts_phone();
                }
                contacts_phone = "/" + contacts_phone;
            }
            sb2.append(contacts_phone);
            // An empty contact part gets "-" as the orDefault fallback. Each label sits between
            // percent signs for setSpanText.
            sb.append("%联系人：%" + StringUtils.orDefault(sb2.toString(), "-"));
            // Dealt or renewal clients (is_renewal "2" or userStatus 1) get deal money and deal
            // count, then last follow. All other clients get last follow and last visit.
            if ("2".equals(item.is_renewal()) || item.getUserStatus() == 1) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("\n%总成交金额：%");
                // A null total money reaches roundMoney as the empty string, with 2 as its second
                // argument. A null count prints "-", and the count is followed by a unit
                // character.
                sb3.append(AppUtils.Companion.roundMoney(item.getTotal_transaction_money() != null ? item.getTotal_transaction_money() : "", 2));
                sb3.append("元\n");
                sb3.append("%成交笔数：%");
                String total_transaction_num = item.getTotal_transaction_num();
                if (total_transaction_num == null) {
                    total_transaction_num = "-";
                }
                sb3.append(total_transaction_num);
                sb3.append('笔');
                sb.append(sb3.toString());
                // The last-follow entry reads user name, organization in parentheses, then the
                // time. Each name falls back to "-" when null. A createTime of zero or less
                // replaces the whole entry with "-", and a null interviewinfo also prints "-".
                ClientFollowLast interviewinfo = item.getInterviewinfo();
                if (interviewinfo != null) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("\n%最后跟进：%");
                    if (interviewinfo.getCreateTime() > 0) {
                        StringBuilder sb5 = new StringBuilder();
                        String user_name = interviewinfo.getUser_name();
                        if (user_name == null) {
                            user_name = "-";
                        }
                        sb5.append(user_name);
                        sb5.append(" (");
                        String organization_name = interviewinfo.getOrganization_name();
                        if (organization_name == null) {
                            organization_name = "-";
                        }
                        sb5.append(organization_name);
                        sb5.append(") ");
                        // createTime holds seconds and is multiplied by 1000 in long arithmetic,
                        // so 60 becomes 60000 ms.
                        sb5.append(TimeUtils.millis2String((long) 1000 * interviewinfo.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
                        lastFollow = sb5.toString();
                    } else {
                        lastFollow = "-";
                    }
                    sb4.append(lastFollow);
                    sb.append(sb4.toString());
                }
                if (interviewinfo == null) {
                    sb.append("\n%最后跟进：%-");
                }
            } else {
                // For other clients, the last-visit line is built inside the interviewinfo branch.
                // When interviewinfo is null, both labels print "-", so last_visit_time goes
                // unused even if it is set.
                ClientFollowLast interviewinfo2 = item.getInterviewinfo();
                if (interviewinfo2 != null) {
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("\n%最后跟进：%");
                    if (interviewinfo2.getCreateTime() > 0) {
                        StringBuilder sb7 = new StringBuilder();
                        String user_name2 = interviewinfo2.getUser_name();
                        if (user_name2 == null) {
                            user_name2 = "-";
                        }
                        sb7.append(user_name2);
                        sb7.append(" (");
                        String organization_name2 = interviewinfo2.getOrganization_name();
                        sb7.append(organization_name2 != null ? organization_name2 : "-");
                        sb7.append(")  ");
                        sb7.append(TimeUtils.millis2String((long) 1000 * interviewinfo2.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
                        lastFollow = sb7.toString();
                    } else {
                        lastFollow = "-";
                    }
                    sb6.append(lastFollow);
                    sb6.append("\n%最后访问：%");
                    String lastVisit;
                    // last_visit_time is also in seconds and is multiplied by 1000. A value of
                    // zero or less prints "-".
                    if (item.getLast_visit_time() > 0) {
                        lastVisit = TimeUtils.millis2String((long) 1000 * item.getLast_visit_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
                    } else {
                        lastVisit = "-";
                    }
                    sb6.append(lastVisit);
                    sb.append(sb6.toString());
                    if (interviewinfo2 == null) {
                        sb.append("\n%最后跟进：%-\n%最后访问：%-");
                    }
                } else {
                    sb.append("\n%最后跟进：%-\n%最后访问：%-");
                }
            }
            spanTextView.setSpanText(sb.toString());
        }
        AutoFlowLayout autoFlowLayout = (AutoFlowLayout) helper.getView(R.integer.client_house_tags);
        Collection tags_all = item.getTags_all();
        boolean noTags = tags_all == null || tags_all.isEmpty();
        // With no tags, the flow layout is hidden and convert returns. This stays the last step so
        // that nothing else is skipped for tag-less rows.
        if (noTags) {
            autoFlowLayout.setVisibility(8);
            return;
        }
        autoFlowLayout.setVisibility(0);
        // Clears chips left from the item this recycled row showed before. Without it, tags would
        // accumulate across binds.
        autoFlowLayout.removeAllViews();
        Iterable<String> tags_all2 = item.getTags_all();
        if (tags_all2 != null) {
            for (String tag : tags_all2) {
                // Null or blank tags make no chip. Each other tag becomes a TextView with the
                // cached padding and color, a rounded background and 10 sp text.
                boolean isBlank3 = tag == null ? true : StringsKt.isBlank(tag);
                if (!isBlank3) {
                    TextView textView2 = new TextView(this.mContext);
                    textView2.setIncludeFontPadding(false);
                    textView2.setBackgroundResource(R.drawable.shape_4d97b9ff_radius_16dp);
                    int paddingVertical = this.tagPaddingVertical;
                    int paddingHorizontal = this.tagPaddingHorizontal;
                    textView2.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    textView2.setTextColor(this.tagTextColor);
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                    textView2.setText(tag);
                    autoFlowLayout.addView(textView2);
                }
            }
        }
    }
}

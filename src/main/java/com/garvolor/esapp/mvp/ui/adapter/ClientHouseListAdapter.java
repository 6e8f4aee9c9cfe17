/*
 * Binds each ClientHouse record to one row of a quick-adapter list. The constructor caches tag
 * padding, tag color and a phone-masking flag taken from the application's current user. convert
 * then fills the row's image, title, layout summary, status labels, a multi-line info block and a
 * flow of tag chips. The info block is assembled as one string in which each label sits between
 * percent signs, and that string is handed to SpanTextView. Rows raise child clicks for the dial,
 * follow, plan and ignore views, and refreshList swaps in a new data list.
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

public final class ClientHouseListAdapter extends BaseQuickAdapter<ClientHouse, BaseViewHolder> {

    /**
     * Tag chip padding is converted once from 4 dp horizontal and 2 dp vertical in the
     * constructor, so convert does no unit conversion per row.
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
     * The industry argument is not read. telMasked is true only when the user's tel_masking_page
     * list contains the string "2", and a null list leaves masking off. getUser() is dereferenced
     * directly, so a user must already be present when the adapter is built.
     */
    public ClientHouseListAdapter(Industry industry, List<ClientHouse> list) {
        super(R.layout.layout_client_house_item, list);
        this.tagPaddingHorizontal = SizeUtils.dp2px(4.0f);
        this.tagPaddingVertical = SizeUtils.dp2px(2.0f);
        this.tagTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
        List<String> tel_masking_page = EasyApplication.Companion.getInstance().getUser().getTel_masking_page();
        this.telMasked = tel_masking_page != null ? tel_masking_page.contains("2") : false;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void convert(BaseViewHolder helper, ClientHouse item) {
        boolean isBlank;
        // Registers the four action views so that their taps reach the adapter's child-click
        // listener rather than the row click.
        helper.addOnClickListener(R.integer.client_house_dial, R.integer.client_house_follow, R.integer.client_house_plan, R.integer.client_house_ignore);
        // The flag passed to setGone is true only for adapter position 0, so the top divider is
        // treated differently on the first row than on all later rows.
        helper.setGone(R.integer.client_house_top_divider, helper.getAdapterPosition() == 0);
        ImageView imageView = (ImageView) helper.getView(R.integer.client_house_img);
        View view = helper.itemView;
        Collection imgs = item.getImgs();
        List<String> imgs2 = item.getImgs();
        // Only the first image URL is loaded. A null or empty list passes an empty string, and the
        // options carry 120 dp converted to pixels and the default house background resource.
        ImageLoader.loadWithView(imageView, view, imgs == null || imgs.isEmpty() ? "" : imgs2.get(0), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(120.0f), 0, R.mipmap.bg_client_house_default, 2, null));
        // Name and phase are joined with no separator, each passed through StringUtils.orDefault.
        String title = StringUtils.orDefault(item.getHouse_name()) + StringUtils.orDefault(item.getPhase());
        helper.setText(R.integer.client_house_title, title);
        Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
        // The client_house_wx flag is true only when the current company exists, its auth_type is
        // 1, and the item's is_weixin is the string "2".
        helper.setGone(R.integer.client_house_wx, info != null && info.getAuth_type() == 1 && "2".equals(item.is_weixin()));
        // The layout summary joins up to three parts with " / ": room_num_text, house_room_text
        // and floor_space. A separator is added only when the builder already holds non-blank
        // text, so a missing first part leaves no leading separator. For example, room_num_text
        // null, house_room_text "A" and floor_space "120" give "A / 120" followed by the unit
        // character.
        StringBuilder sb = new StringBuilder(StringUtils.orDefault(item.getRoom_num_text(), ""));
        String house_room_text = item.getHouse_room_text();
        if (house_room_text == null) {
            isBlank = true;
        } else {
            isBlank = StringsKt.isBlank(house_room_text);
        }
        if (!isBlank) {
            if (StringsKt.isBlank(sb)) {
                sb.append(String.valueOf(item.getHouse_room_text()));
            } else {
                sb.append(" / ");
                sb.append(String.valueOf(item.getHouse_room_text()));
            }
        }
        // floor_space is skipped when StringUtils.isEmptyNumber reports it empty. Otherwise the
        // value is followed directly by the fixed character (char) 13217.
        if (!StringUtils.isEmptyNumber(item.getFloor_space())) {
            boolean isBlank3 = StringsKt.isBlank(sb);
            if (isBlank3) {
                sb.append(item.getFloor_space() + (char) 13217);
            } else if (!isBlank3) {
                sb.append(" / ");
                sb.append(item.getFloor_space() + (char) 13217);
            }
        }
        helper.setText(R.integer.client_house_layout_text, sb.toString());
        // Label precedence: an is_renewal of "2" wins, then userStatus 1, and every other case
        // gets the third label.
        helper.setText(R.integer.client_house_user_status, "2".equals(item.is_renewal()) ? "续签客户" : item.getUserStatus() == 1 ? "成交客户" : "意向客户");
        TextView textView = (TextView) helper.getView(R.integer.client_house_status);
        String house_status_text = item.getHouse_status_text();
        // The view is hidden (8, View.GONE) when the status text is null or blank and shown (0,
        // View.VISIBLE) otherwise. The text is set in both cases, so a recycled row is always
        // overwritten.
        textView.setVisibility(house_status_text == null || StringsKt.isBlank(house_status_text) ? 8 : 0);
        textView.setText(item.getHouse_status_text());
        SpanTextView spanTextView = (SpanTextView) helper.getView(R.integer.client_house_info);
        // sb2 collects the whole info block. sb3 builds the contact part as the name, then "/" and
        // the phone. The phone goes through toSecretPhone when telMasked is set, and it is dropped
        // together with its slash when null or blank.
        StringBuilder sb2 = new StringBuilder();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(StringUtils.orDefault(item.getContacts_name(), ""));
        String contacts_phone = item.getContacts_phone();
        String text = "";
        sb3.append(contacts_phone == null || StringsKt.isBlank(contacts_phone) ? text : "/" + (this.telMasked ? PhoneUtilsKt.toSecretPhone(item.getContacts_phone()) : item.getContacts_phone()));
        // An empty contact part gets "-" as the orDefault fallback. Each label is wrapped in a
        // pair of percent signs inside the string given to setSpanText.
        sb2.append("%联系人：%" + StringUtils.orDefault(sb3.toString(), "-"));
        ClientFollowLast interviewinfo = item.getInterviewinfo();
        if (interviewinfo != null) {
            // A renewal or dealt client (is_renewal "2" or userStatus 1) shows total deal money,
            // deal count and last follow time. Any other client shows follow time, follow note and
            // call count. Both variants are built only when interviewinfo is non-null.
            if ("2".equals(item.is_renewal()) || item.getUserStatus() == 1) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("\n%总成交金额：%");
                // A null total money reaches roundMoney as the empty string, with 2 as its second
                // argument. A null deal count prints "-".
                sb4.append(AppUtils.Companion.roundMoney(item.getTotal_transaction_money() != null ? item.getTotal_transaction_money() : text, 2));
                sb4.append("元\n");
                sb4.append("%成交笔数：%");
                String total_transaction_num = item.getTotal_transaction_num();
                if (total_transaction_num == null) {
                    total_transaction_num = "-";
                }
                sb4.append(total_transaction_num);
                sb4.append("笔\n");
                sb4.append("%最后跟进：%");
                // createTime holds seconds and is multiplied by 1000 for millis2String, so 60
                // becomes 60000 ms. The long operand keeps the product in long arithmetic. A value
                // of zero or less prints "-".
                if (interviewinfo.getCreateTime() > 0) {
                    text = TimeUtils.millis2String((long) 1000 * interviewinfo.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
                } else {
                    text = "-";
                }
                sb4.append(text);
                sb2.append(sb4.toString());
            } else {
                StringBuilder sb5 = new StringBuilder();
                sb5.append("\n%跟进时间：%");
                String followTime = "-";
                if (interviewinfo.getCreateTime() > 0) {
                    followTime = TimeUtils.millis2String((long) 1000 * interviewinfo.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
                }
                sb5.append(followTime);
                sb5.append("\n");
                sb5.append("%跟进内容：%");
                String note = interviewinfo.getNote();
                if (note == null) {
                    note = "-";
                }
                sb5.append(note);
                sb5.append("\n");
                sb5.append("%通话次数：%");
                // A tel_count of zero or less prints "-". Otherwise the count is followed by a
                // unit suffix, so 3 gives "3次".
                if (item.getTel_count() > 0) {
                    text = item.getTel_count() + "次";
                } else {
                    text = "-";
                }
                sb5.append(text);
                sb2.append(sb5.toString());
            }
            if (interviewinfo == null) {
                sb2.append("\n%跟进时间：%-\n%跟进内容：%-\n%通话次数：%-");
            }
        } else {
            // Without interviewinfo the three non-deal labels are shown with "-" values, even for
            // a dealt or renewal client.
            sb2.append("\n%跟进时间：%-\n%跟进内容：%-\n%通话次数：%-");
        }
        // back_time is shown only when positive. Values of 86400 (seconds in a day) or more show
        // whole days by integer division, so 200000 gives 2. Smaller values go through
        // AppUtils.formatDuration, and both forms get the same suffix.
        if (item.getBack_time() > 0) {
            sb2.append('\n');
            sb2.append(item.getBack_time() >= 86400 ? (item.getBack_time() / 86400) + "天后掉公海" : AppUtils.Companion.formatDuration(item.getBack_time()) + "后掉公海");
        }
        spanTextView.setSpanText(sb2.toString());
        String contacts_phone2 = item.getContacts_phone();
        // The dial view is enabled only when the contact phone is non-blank, the same test that
        // drops the phone from the info text.
        helper.setEnabled(R.integer.client_house_dial, !(contacts_phone2 == null || StringsKt.isBlank(contacts_phone2)));
        AutoFlowLayout autoFlowLayout = (AutoFlowLayout) helper.getView(R.integer.client_house_tags);
        Collection tags_all = item.getTags_all();
        boolean noTags = tags_all == null || tags_all.isEmpty();
        // With no tags, the flow layout is hidden and convert returns. This must stay the last
        // step, since anything placed after it would be skipped for tag-less rows.
        if (noTags) {
            autoFlowLayout.setVisibility(8);
            return;
        }
        autoFlowLayout.setVisibility(0);
        // Clears chips left over from whatever item this recycled row showed before. Without it,
        // tags from earlier items would pile up.
        autoFlowLayout.removeAllViews();
        Iterable<String> tags_all2 = item.getTags_all();
        if (tags_all2 != null) {
            for (String tag : tags_all2) {
                // Null or blank tags make no chip. Each other tag becomes a new TextView with the
                // cached padding and color, a rounded background and 10 sp text, added in list
                // order.
                boolean isBlank4 = tag == null ? true : StringsKt.isBlank(tag);
                if (!isBlank4) {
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

    /**
     * The industry argument is not read; the given list replaces the adapter's data through
     * setNewData.
     */
    public final void refreshList(Industry industry, List<ClientHouse> list) {
        super.setNewData(list);
    }
}

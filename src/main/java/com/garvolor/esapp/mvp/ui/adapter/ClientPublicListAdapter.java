/*
 * Binds each client record in a public client list to one row: avatar, contact name, a sex icon
 * beside a deal-status label, an optional affiliated-company line, a multi-line info block, a
 * nested certificate list that can expand, and a flow of tag chips. The shared industry decides
 * which optional parts can appear. Template type 1 hides the affiliated-company group, and
 * template type 2 drops the company-name line. A null industry leaves both eligible. Whether the
 * certificate list is open comes from the item's own isExpand flag, which convert reads on every
 * bind.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.ClientFollowLast;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientJoinCompany;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfo;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.activity.ClientVisitDetailActivity;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class ClientPublicListAdapter extends BaseQuickAdapter<ClientInfo, BaseViewHolder> {

    /**
     * Tag chip padding in pixels, converted once from 4dp horizontal and 2dp vertical in the
     * constructor and reused for every chip.
     */
    private final int horizontalPadding;

    private final int verticalPadding;

    /**
     * Colors resolved once from application resources: gray for a closed or renewed status, red
     * for an unclosed one, and the main color for tag chip text.
     */
    private final int grayTextColor;
    private final int unpaidTextColor;
    private final int mainColor;

    /**
     * May be null, and null matches neither template type 1 nor 2.
     */
    private Industry industry;

    public ClientPublicListAdapter(Industry industry, List<ClientInfo> list) {
        super(R.layout.layout_client_public_item, list);
        this.industry = industry;

        horizontalPadding = SizeUtils.dp2px(4f);
        verticalPadding = SizeUtils.dp2px(2f);

        grayTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff666666);
        unpaidTextColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_fff25f5f);
        mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ClientInfo item) {
        // Registers both views as child-click targets, so taps on them go to the adapter's
        // item-child click listener instead of the row click.
        helper.addOnClickListener(R.id.tv_visit_expand);
        helper.addOnClickListener(R.id.tv_jl);
        // With this holder type, true makes the view visible and false sets it gone, so the top
        // divider shows only on the first row.
        helper.setGone(R.id.v_top_diver, helper.getAdapterPosition() == 0);
        ImageView ivHead = helper.getView(R.id.iv_head);
        // mask 2: the second size argument takes its default value
        ImageLoader.loadWithView(ivHead, helper.itemView, item.getHead(),
                ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40f), 0, R.mipmap.ic_account_head_default, 2, null));

        String tempStr = item.getContacts_name();
        // A null or whitespace-only contact name renders as empty text.
        boolean cNameEmpty = tempStr == null || StringsKt.isBlank(tempStr);
        helper.setText(R.id.tv_username, cNameEmpty ? "" : item.getContacts_name());

        TextView statusView = helper.getView(R.id.iv_client_status);
        // Sex 1 and 2 each pick a left icon; any other value clears the drawables so a recycled
        // row doesn't keep the previous client's icon.
        switch (item.getSex()) {
            case 1: {
                statusView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_man, 0, 0, 0);
                break;
            }
            case 2: {
                statusView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_woman, 0, 0, 0);
                break;
            }
            default: {
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            }
        }

        String statusText = "";
        // The renewal flag "2" is checked first, so a renewed client gets the renewal label even
        // when userStatus is 1. Otherwise userStatus 1 means closed, and anything else is shown as
        // unclosed in red.
        if (TextUtils.equals(item.is_renewal(), "2")) {
            statusView.setTextColor(grayTextColor);
            statusText = "续签";
        } else if (item.getUserStatus() == 1) {
            statusView.setTextColor(grayTextColor);
            statusText = "成交";
        } else {
            statusView.setTextColor(unpaidTextColor);
            statusText = "未成交";
        }

        statusView.setText(statusText);

        if (industry == null || industry.getTemplate_type() != 1) {
            Collection<? extends ClientJoinCompany> join_company = item.getJoin_company();
            // The group shows only when at least one joined company exists. It shows the first
            // company's name and the total count, e.g. three companies give the first name and
            // "3".
            if (!(join_company == null || join_company.isEmpty())) {
                helper.setGone(R.id.g_talent_join, true);
                SpanTextView talentCompanyView = helper.getView(R.id.tv_talent_company);
                talentCompanyView.setSpanText("%挂靠公司：%" + item.getJoin_company().get(0).getJoin_company_name());
                helper.setText(R.id.tv_talent_company_count, String.valueOf(item.getJoin_company().size()));
            } else
                helper.setGone(R.id.g_talent_join, false);
        } else
            helper.setGone(R.id.g_talent_join, false);


        SpanTextView clientInfoView = helper.getView(R.id.tv_client_info);
        if (clientInfoView != null) {
            StringBuilder sb = new StringBuilder();

            // A blank company name prints "-".
            if (industry == null || industry.getTemplate_type() != 2) {
                String name = item.getName();
                sb.append("%公司名称：%" + (name == null || StringsKt.isBlank(name) ? "-" : item.getName()));
            }

            // The separator is added only after a company line, so under template type 2 the block
            // doesn't start with an empty line.
            if (!StringsKt.isBlank(sb)) sb.append("\n");

            // Same split as the status label. Unclosed, non-renewed clients get last follow-up and
            // last visit lines. All others get total amount, deal count and last follow-up.
            if (!TextUtils.equals(item.is_renewal(), "2") && item.getUserStatus() != 1) {
                ClientFollowLast interviewinfo = item.getInterviewinfo();
                if (interviewinfo != null) {
                    // Times are stored in seconds and multiplied by 1000 before millis2String,
                    // e.g. 60 becomes 60000 ms. A createTime of 0 or less prints "-" instead of
                    // user, organization and date.
                    sb.append("%最后跟进：%" + ((interviewinfo.getCreateTime() > 0)
                            ? (interviewinfo.getUser_name() != null ? interviewinfo.getUser_name() : "-") + " (" + (interviewinfo.getOrganization_name() != null ? interviewinfo.getOrganization_name() : "-") + ")  " + TimeUtils.millis2String(interviewinfo.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
                            : "-"));
                    sb.append("\n%最后访问：%" + ((item.getLast_visit_time() > 0)
                            ? TimeUtils.millis2String(item.getLast_visit_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
                            : "-"));
                }
                // Without follow-up data, both lines still appear, each showing "-".
                if (interviewinfo == null) {
                    sb.append("%最后跟进：%-\n%最后访问：%-");
                }
            } else {
                // A null amount passes an empty string to roundMoney; a null count prints "-".
                sb.append("%总成交金额：%" + AppUtils.Companion.roundMoney(item.getTotal_transaction_money() != null ? item.getTotal_transaction_money() : "", 2)
                        + "元\n%成交笔数：%" + (item.getTotal_transaction_num() != null ? item.getTotal_transaction_num() : "-") + "笔");

                ClientFollowLast interviewinfo = item.getInterviewinfo();
                if (interviewinfo != null) {
                    sb.append("\n%最后跟进：%" + ((interviewinfo.getCreateTime() > 0)
                            ? (interviewinfo.getUser_name() != null ? interviewinfo.getUser_name() : "-") + " (" + (interviewinfo.getOrganization_name() != null ? interviewinfo.getOrganization_name() : "-") + ") " + TimeUtils.millis2String(interviewinfo.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
                            : "-"));

                }
                // The newline comes first here because this branch always writes the amount lines
                // before it.
                if (interviewinfo == null) {
                    sb.append("\n%最后跟进：%-");
                }

            }


            // A positive end time is formatted as a date only, and a negative one prints "-". The
            // same zero test hides the expand button further down.
            if (item.getCertificate_end_time() != 0)  //如果证书到期时间不为0，才显示
                sb.append("\n%证书到期时间：%"+ ((item.getCertificate_end_time() > 0)
                        ? TimeUtils.millis2String(item.getCertificate_end_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                        : "-"));


            clientInfoView.setSpanText(sb.toString());
        }

        RecyclerView rvCertList = helper.getView(R.id.rv_list_cert);
        Context context = rvCertList.getContext();
        // A fresh layout manager and certificate adapter are built on every bind, so the nested
        // list shows this item's data and not a recycled row's.
        rvCertList.setLayoutManager(new LinearLayoutManager(context));

        // Collapsed items, and expanded items with no certificates, get an empty list; this is how
        // the nested list collapses.
        BaseQuickAdapter<ClientTalentCertInfo, BaseViewHolder> certListAdapter =
                new ClientTalentCertListAdapter(industry, item.isExpand() ?
                                (item.getTalentCertInfo() == null || item.getTalentCertInfo().isEmpty() ?
                                        CollectionsKt.<ClientTalentCertInfo>emptyList() :
                                        item.getTalentCertInfo())
                                : CollectionsKt.<ClientTalentCertInfo>emptyList());

        // Tapping any certificate opens the visit detail screen for this client, passing
        // customer_id under the key user_id; the tapped position is ignored.
        certListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("user_id", item.getCustomer_id())),
                    ClientVisitDetailActivity.class);
        });

        rvCertList.setAdapter(certListAdapter);

        TextView expandView = helper.getView(R.id.tv_visit_expand);
        // With no certificate end time there is nothing to expand. Otherwise the label and the
        // trailing arrow follow isExpand.
        if (item.getCertificate_end_time() == 0) {
            expandView.setVisibility(View.GONE);
        } else {
            expandView.setVisibility(View.VISIBLE);
            int expandImage = R.mipmap.ic_client_visit_expand;
            if (item.isExpand()) {
                expandView.setText("收起证书");
                expandImage = R.mipmap.ic_client_visit_close;
            } else expandView.setText("查看证书");

            expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, expandImage, 0);
        }


        Collection<? extends String> tags_all = item.getTags_all();

        boolean lTagsEmpty = tags_all == null || tags_all.isEmpty();

        AutoFlowLayout lTags = helper.getView(R.id.l_tags);
        if (lTagsEmpty) {
            lTags.setVisibility(View.GONE);
        } else {
            lTags.setVisibility(View.VISIBLE);
            // Old chips are removed first; a recycled row would otherwise keep the previous
            // client's tags.
            lTags.removeAllViews();

            if (tags_all != null) for (String it2 : tags_all) {

                // Blank tags are skipped, so a list of only blank entries leaves the layout
                // visible but empty.
                if (!(it2 == null || StringsKt.isBlank(it2))) {
                    TextView tagView = new TextView(mContext);
                    tagView.setIncludeFontPadding(false);
                    tagView.setBackgroundResource(R.drawable.shape_4d97b9ff_radius_16dp);
                    tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    tagView.setTextColor(mainColor);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    tagView.setText(it2);

                    lTags.addView(tagView);
                }
            }
        }

    }
}

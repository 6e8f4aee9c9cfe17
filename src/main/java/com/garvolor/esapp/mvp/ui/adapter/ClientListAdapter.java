/*
 * Binds each client record to one row of a client list: avatar, name, sex icon, status label,
 * joined-company line, a multi-line info block, certificate list, certificate toggle, dial button
 * state and tag chips. The industry's template_type decides whether the joined-company line and
 * the company-name line appear, so the industry and the list are replaced together through
 * updateData. Button clicks inside a row are only registered here and go to the adapter's
 * item-child click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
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
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 客户列表适配器
 */
public final class ClientListAdapter extends BaseQuickAdapter<ClientInfo, BaseViewHolder> {

  /**
   * When null, rows bind as neither template 1 nor template 2, so the company name is shown and
   * the joined-company line depends only on the data.
   */
  private Industry industry;

  /**
   * Tag chip padding in pixels, converted from dp once here rather than for every chip.
   */
  private final int paddingHorizontal;

  private final int paddingVertical;

  /**
   * Tag text color, resolved once through the application instance.
   */
  private final int mainColor;

  public ClientListAdapter(Industry industry, List<ClientInfo> list) {
    super(R.layout.layout_client_item, list);
    this.industry = industry;

    paddingHorizontal = SizeUtils.dp2px(4.0F);
    paddingVertical = SizeUtils.dp2px(2.0F);
    mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void convert(BaseViewHolder helper, ClientInfo item) {
    // Each of these view ids must exist in layout_client_item.
    helper.addOnClickListener(R.id.tv_visit_expand, R.id.tv_dial_call, R.id.tv_talent_detail, R.id.tv_client_message, R.id.tv_client_ignore);

    // The top divider is shown only on the first row.
    helper.setGone(R.id.v_top_diver, helper.getAdapterPosition() == 0);

    // Loads the avatar at 40dp, with the default head image as placeholder.
    ImageLoader.loadWithView((ImageView) helper.getView(R.id.civ_head), helper.itemView, item.getHead(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40.0F), 0, R.mipmap.ic_account_head_default, 2, null));

    // 联系人
    String contacts_name = item.getContacts_name();
    // A null or blank contact name shows as empty text, not "-".
    boolean contacts_nameEmpty = contacts_name == null || kotlin.text.StringsKt.isBlank(contacts_name);
    helper.setText(R.id.tv_client_name, contacts_nameEmpty ? "" : item.getContacts_name());

    // 联系人性别
    TextView ivClientSex = helper.getView(R.id.iv_client_sex);
    if (ivClientSex != null) {
      // Sex 1 and 2 get icons; any other value clears the drawable, so a recycled row never keeps
      // the previous client's icon.
      switch (item.getSex()) {
        case 1: {
          ivClientSex.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_man, 0, 0, 0);
          break;
        }
        case 2: {
          ivClientSex.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_woman, 0, 0, 0);
          break;
        }
        default: {
          ivClientSex.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
      }
    }

    // 客户状态
    String clientStatus = Intrinsics.areEqual(item.is_renewal(), "2") ? "续签客户" : item.getUserStatus() == 1 ? "成交客户" : "意向客户";
    // The renewal flag outranks user status: is_renewal "2" with userStatus 1 still gets the
    // renewal label.
    helper.setText(R.id.iv_arrow, clientStatus);

    // Template type 1 hides the joined-company group even when the client has companies.
    if (industry != null && industry.getTemplate_type() == 1) {
      helper.setGone(R.id.g_talent_join, false);
    } else {
      // 挂靠公司
      if (item.getJoin_company() != null && !item.getJoin_company().isEmpty()) {
        helper.setGone(R.id.g_talent_join, true);
        SpanTextView talentCompany = helper.getView(R.id.tv_talent_company);
        // Only the first company's name is shown, while the count shows them all; three companies
        // show the first name and "3".
        talentCompany.setSpanText("%挂靠公司：%" + item.getJoin_company().get(0).getJoin_company_name());
        List<ClientJoinCompany> join_company = item.getJoin_company();
        Intrinsics.checkNotNull(join_company);
        helper.setText(R.id.tv_talent_company_count, String.valueOf(join_company.size()));
      } else {
        helper.setGone(R.id.g_talent_join, false);
      }
    }

    SpanTextView clientInfo = helper.getView(R.id.tv_client_info);
    StringBuilder str = new StringBuilder();
    // Only template type 2 drops the company-name line; a blank name shows "-".
    if (industry == null || industry.getTemplate_type() != 2) {
      String nameStr = item.getName() != null && !kotlin.text.StringsKt.isBlank(item.getName()) ?
          item.getName() : "-";
      str.append("%公司名称：%" + nameStr);
    }

    // The newline is added only after a company line, so template 2 text starts directly with the
    // follow-up lines.
    if (!kotlin.text.StringsKt.isBlank(str)) {
      str.append("\n");
    }

    ClientFollowLast lastFollow = item.getInterviewinfo();
    if (lastFollow != null) {
      // Clients that are neither renewals nor status 1 show follow-up time, note and call count;
      // the others show deal totals and last follow-up time.
      if (!Intrinsics.areEqual(item.is_renewal(), "2") && item.getUserStatus() != 1) {
        // createTime is in seconds and is multiplied by 1000 for milliseconds; zero or a negative
        // value shows "-".
        String time = lastFollow.getCreateTime() > 0 ? TimeUtils.millis2String(lastFollow.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) : "-";
        String note = lastFollow.getNote() != null ? lastFollow.getNote() : "-";
        // A count of 3 shows as "3次"; zero shows "-".
        String phoneStr = item.getTel_count() > 0 ? item.getTel_count() + "次" : "-";
        str.append("%跟进时间：%" + time + "\n%跟进内容：%" + note + "\n%通话次数：%" + phoneStr);
      } else {
        // A null total amount is passed as an empty string and is rounded to 2 decimals.
        String totalMoney = AppUtils.Companion.roundMoney(item.getTotal_transaction_money() != null ? item.getTotal_transaction_money() : "", 2);
        String totalTrans = item.getTotal_transaction_num() != null ? item.getTotal_transaction_num() : "-";
        String time = lastFollow.getCreateTime() > 0 ? TimeUtils.millis2String(lastFollow.getCreateTime() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())) : "-";
        str.append("%总成交金额：%" + totalMoney + "元\n%成交笔数：%" + totalTrans + "笔\n%最后跟进：%" + time);
      }
    } else {
      // Without a follow-up record every row gets the three follow-up placeholders, deal clients
      // included.
      String defaultInfo = "%跟进时间：%-\n%跟进内容：%-\n%通话次数：%-";
      str.append(defaultInfo);
    }


    // Zero means no certificate line at all; a negative time still adds the line, showing "-".
    if (item.getCertificate_end_time() != 0) {
      String time = "-";
      if (item.getCertificate_end_time() > 0) {
        time = TimeUtils.millis2String(item.getCertificate_end_time() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
      }
      str.append("\n%证书到期时间：%" + time);
    }

    // back_time is in seconds; from 86400 up, whole days are shown by integer division, so 90000
    // shows 1 day.
    if (item.getBack_time() > 0) {
      String backTime = "";
      if (item.getBack_time() >= 86400) {
        backTime = (item.getBack_time() / 86400) + "天后掉公海";
      } else {
        backTime = AppUtils.Companion.formatDuration(item.getBack_time()) + "后掉公海";
      }
      str.append("\n" + backTime);
    }

    clientInfo.setSpanText(str.toString());


    // ********************** 人才证书 **********************
    RecyclerView cert = helper.getView(R.id.rv_list_cert);
    // A new layout manager and certificate adapter are created on every bind; the list is empty
    // unless the row is expanded and has certificates.
    cert.setLayoutManager(new LinearLayoutManager(cert.getContext()));
    List<ClientTalentCertInfo> certList = item.isExpand() && item.getTalentCertInfo() != null && !item.getTalentCertInfo().isEmpty() ? item.getTalentCertInfo() : CollectionsKt.<ClientTalentCertInfo>emptyList();
    BaseQuickAdapter<ClientTalentCertInfo, BaseViewHolder> certAdapter = new ClientTalentCertListAdapter(industry, certList);
    certAdapter.setOnItemClickListener((adapter, view, position) -> {
      // Any certificate row opens the visit detail, passing the customer id under the key
      // "user_id".
      ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("user_id", item.getCustomer_id())), ClientVisitDetailActivity.class);
    });
    cert.setAdapter(certAdapter);

    // ********************** 展开收起证书 **********************
    TextView expand = helper.getView(R.id.tv_visit_expand);
    // Uses the same zero test as the certificate line, so the toggle appears only when that line
    // does.
    if (item.getCertificate_end_time() == 0) {
      expand.setVisibility(View.GONE);
    } else {
      expand.setVisibility(View.VISIBLE);
      // The label and arrow icon follow the row's current isExpand value.
      if (item.isExpand()) {
        expand.setText("收起证书");
        expand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_client_visit_close, 0);
      } else {
        expand.setText("查看证书");
        expand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_client_visit_expand, 0);
      }
    }


    // Dialing is disabled when the contact phone is null or blank.
    helper.setEnabled(R.id.tv_dial_call, !(item.getContacts_phone() == null || kotlin.text.StringsKt.isBlank(item.getContacts_phone())));

    AutoFlowLayout lTags = helper.getView(R.id.l_tags);
    if (item.getTags_all() == null || item.getTags_all().isEmpty()) {
      lTags.setVisibility(View.GONE);
    } else {
      lTags.setVisibility(View.VISIBLE);
      // Removes the old chips first, because a recycled row still holds the previous client's
      // tags.
      lTags.removeAllViews();
      Iterable tags = item.getTags_all();

      if (tags != null) {
        for (Object element : tags) {
          String tag = (String) element;
          // Null or blank tags are skipped, so a list holding only blank tags leaves the layout
          // visible but empty.
          if (!(tag == null || kotlin.text.StringsKt.isBlank(tag))) {
            TextView tv = new TextView(mContext);
            tv.setIncludeFontPadding(false);
            tv.setBackgroundResource(R.drawable.shape_4d97b9ff_radius_16dp);
            tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            tv.setTextColor(mainColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            tv.setText(tag);
            lTags.addView(tv);
          }
        }
      }
    }
  }

  /**
   * Sets the industry before setNewData so that the rows bound by it already use the new template.
   */
  public final void updateData(Industry industry, List<ClientInfo> list) {
    this.industry = industry;
    super.setNewData(list);
  }


}

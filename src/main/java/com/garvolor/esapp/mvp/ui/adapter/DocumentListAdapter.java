/*
 * Binds each document to an item_list_11 card. The card shows the name with an optional pinned
 * badge, the creation date, read and forward counts, and a forward button whose look and enabled
 * state follow the document's forward permission. Taps on that button reach the adapter's
 * child-click listener.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Document;
import com.garvolor.esapp.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 资料
 */
public final class DocumentListAdapter extends BaseQuickAdapter<Document, BaseViewHolder> {
  /**
   * Read once per adapter from the application's resources, so the application instance must be
   * set before the adapter is constructed.
   */
  private final int forwardTextColor =
      EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_FF8035);

  public DocumentListAdapter(List<Document> list) {
    super(R.layout.item_list_11, list);
  }

  @Override protected void convert(BaseViewHolder helper, Document item) {

    helper.addOnClickListener(R.id.forward_action_2);

    String name;
    // is_top equal to 1 shows the badge and prefixes the name with spaces; 0 or any other value
    // hides the badge and uses the bare name.
    if (item.is_top() == 1) {
      helper.setGone(R.id.is_top, true); // 置顶
      name = "　　  " + item.getName();
    } else {
      helper.setGone(R.id.is_top, false);
      name = item.getName();
    }
    helper.setText(R.id.document_name_2, name);

    // Timestamps arrive in seconds; for example, 1,700,000,000 becomes 1,700,000,000,000 ms before
    // formatting.
    helper.setText(R.id.create_time, TimeUtils.millis2String(item.getCreate_time() * 1000,
        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
    // Null counts become empty strings before roundMoney is called with 2.
    helper.setText(R.id.read_num,
        AppUtils.Companion.roundMoney(item.getRead_num() == null ? "" : item.getRead_num(), 2));
    helper.setText(R.id.forward_num, AppUtils.Companion.roundMoney(
        item.getForward_num() == null ? "" : item.getForward_num(), 2));

    // 只有不是“仅限内部”的文档才能“转发”
    TextView forwardAction = helper.getView(R.id.forward_action_2);
    if (item.is_allow_forward() == 1) {
      forwardAction.setEnabled(true);
      forwardAction.setBackgroundResource(R.drawable.bg_orange_frame_corners_10);
      forwardAction.setTextColor(forwardTextColor);
      forwardAction.setText("转发");
    } else {
      forwardAction.setEnabled(false);
      forwardAction.setBackgroundResource(R.drawable.bg_bfbfbf_frame_corners_50);
      forwardAction.setTextColor(Color.WHITE);
      forwardAction.setText("仅限内部");
    }
  }
}

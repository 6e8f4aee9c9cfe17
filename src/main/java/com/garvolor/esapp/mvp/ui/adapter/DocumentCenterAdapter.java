/*
 * Renders a mixed content list with two row types, chosen by each entity's item type. Type 1 shows
 * only a document name in item_list_8. Type 2 shows a full document card in item_list_11 with a
 * pinned badge, creation date, read and forward counts and a forward button. Entities that are not
 * Document are skipped, so a type-1 row keeps whatever text its view already held.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Document;
import com.garvolor.esapp.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 内容列表
 */
public final class DocumentCenterAdapter extends
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
  /**
   * Read once when the adapter is built, from the application instance, so that instance must
   * exist first; every enabled forward button reuses this color.
   */
  private final int forwardTextColor =
      EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_FF8035);

  public DocumentCenterAdapter(List<MultiItemEntity> list) {
    super(list);

    // Only these two type values are registered, and convert has a branch for each.
    addItemType(1, R.layout.item_list_8);
    addItemType(2, R.layout.item_list_11);
  }

  @Override protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
    switch (helper.getItemViewType()) {
      case 1:
        Document d = entity instanceof Document ? (Document) entity : null;
        if (d != null) {
          helper.setText(R.id.document_name, d.getName());
        }
        break;
      case 2:

        final Document item = entity instanceof Document ? (Document) entity : null;
        if (item == null) {
          return;
        }
        helper.addOnClickListener(R.id.forward_action_2);

        String name;
        // A pinned document (is_top equal to 1) shows the is_top badge and gets leading spaces
        // before its name; any other value hides the badge.
        if (item.is_top() == 1) {
          helper.setGone(R.id.is_top, true); // 置顶
          name = "　　  " + item.getName();
        } else {
          helper.setGone(R.id.is_top, false);
          name = item.getName();
        }
        helper.setText(R.id.document_name_2, name);

        // create_time is in seconds and is scaled to milliseconds before it is formatted as
        // year-month-day.
        helper.setText(R.id.create_time, TimeUtils.millis2String(item.getCreate_time() * 1000,
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        // A null count is passed as an empty string, so roundMoney never receives null.
        helper.setText(R.id.read_num,
            AppUtils.Companion.roundMoney(item.getRead_num() == null ? "" : item.getRead_num(),
                2));
        helper.setText(R.id.forward_num, AppUtils.Companion.roundMoney(
            item.getForward_num() == null ? "" : item.getForward_num(), 2));

        TextView forwardAction = helper.getView(R.id.forward_action_2);
        // Only is_allow_forward equal to 1 enables the button with the orange frame; any other
        // value disables it, turns it grey and white, and labels it as internal only.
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
        break;
    }
  }
}

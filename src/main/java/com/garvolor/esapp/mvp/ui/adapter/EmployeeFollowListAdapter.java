/*
 * Binds ClientFollow items to follow-up rows: an avatar, contact and company names, an optional
 * fee badge, a time, the contact method, a note, up to three thumbnails and an address. Images are
 * loaded through ImageLoader tied to the row's itemView, and the three thumbnail views are child
 * click targets, so the host can react to taps on them.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 员工跟进列表
 */
public final class EmployeeFollowListAdapter extends BaseQuickAdapter<ClientFollow, BaseViewHolder> {

    /**
     * Thumbnail size is one third of the app screen width, read once when the adapter is built,
     * e.g. a width of 1080 px gives 360.
     */
    private final int imageSize = ScreenUtils.getAppScreenWidth() / 3;

    public EmployeeFollowListAdapter(List<ClientFollow> list) {
        super(R.layout.layout_employee_follow_item, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ClientFollow item) {
        // All three thumbnails are registered, even on rows where some of them are hidden.
        helper.addOnClickListener(R.id.iv_img1, R.id.iv_img2, R.id.iv_img3);
        // The avatar is loaded at 38dp, with ic_account_head_default passed in the options.
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_avatar), helper.itemView,
                item.getHead(), ImageOptions.Companion.of(SizeUtils.dp2px(38.0F), 0, R.mipmap.ic_account_head_default));

        // Falls back to customer_name when the contact name is null or blank.
        helper.setText(R.id.tv_contact_name, item.getCustomer_contacts_name() == null || StringsKt.isBlank(item.getCustomer_contacts_name()) ? item.getCustomer_name() : item.getCustomer_contacts_name());

        TextView seatsFeeTextView = helper.getView(R.id.tv_dial_seat);
        // The fee badge shows only when money parses to a float above zero: "12.5" shows it, while
        // "0", "abc" or null hide it. The text is set either way, and a null value leaves just the
        // 元 suffix.
        Float moneyValue = item.getMoney() == null ? null : StringsKt.toFloatOrNull(item.getMoney());
        seatsFeeTextView.setVisibility(moneyValue != null && Float.compare(moneyValue, 0) > 0 ? View.VISIBLE : View.GONE);
        seatsFeeTextView.setText(new StringBuilder().append(item.getMoney() == null ? "" : item.getMoney()).append('元').toString());
        // createTime is in seconds, so it is scaled by 1000 for millis2String.
        helper.setText(R.id.tv_dialing_time, TimeUtils.millis2String(item.getCreateTime() * 1000, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())));
        String noValue = "-";
        helper.setText(R.id.tv_dialing_company, item.getCustomer_name() == null || StringsKt.isBlank(item.getCustomer_name()) ? "--" : item.getCustomer_name());
        helper.setText(R.id.tv_dialing_way, item.getChatWay());
        // Only a null note becomes "-"; a blank note is shown as it is, unlike the address below.
        helper.setText(R.id.tv_dialing_content, item.getNote() == null ? noValue : item.getNote());

        // With no images, all three thumbnails are GONE. With one or two images, the unused slots
        // are made INVISIBLE through setVisible, so they keep their space. With more than three
        // images, only the first three are shown. Each slot in use is set VISIBLE again because a
        // recycled row may have hidden it.
        if (item.getImg() == null || item.getImg().isEmpty()) {
            helper.setGone(R.id.iv_img1, false);
            helper.setGone(R.id.iv_img2, false);
            helper.setGone(R.id.iv_img3, false);
        } else {
            if (item.getImg().size() > 2) {
                NiceImageView imageView1 = helper.getView(R.id.iv_img1);
                imageView1.setVisibility(View.VISIBLE);
                ImageLoader.loadWithView(imageView1, helper.itemView,
                        item.getImg().get(0),
                        ImageOptions.Companion.ofSize(imageSize, 0));

                NiceImageView imageView2 = helper.getView(R.id.iv_img2);
                imageView2.setVisibility(View.VISIBLE);
                ImageLoader.loadWithView(imageView2, helper.itemView,
                        item.getImg().get(1),
                        ImageOptions.Companion.ofSize(imageSize, 0));

                NiceImageView imageView3 = helper.getView(R.id.iv_img3);
                imageView3.setVisibility(View.VISIBLE);
                ImageLoader.loadWithView(imageView3, helper.itemView,
                        item.getImg().get(2),
                        ImageOptions.Companion.ofSize(imageSize, 0));

            } else if (item.getImg().size() > 1) {
                NiceImageView imageView1 = helper.getView(R.id.iv_img1);
                imageView1.setVisibility(View.VISIBLE);
                ImageLoader.loadWithView(imageView1, helper.itemView,
                        item.getImg().get(0),
                        ImageOptions.Companion.ofSize(imageSize, 0));

                NiceImageView imageView2 = helper.getView(R.id.iv_img2);
                imageView2.setVisibility(View.VISIBLE);
                ImageLoader.loadWithView(imageView2, helper.itemView,
                        item.getImg().get(1),
                        ImageOptions.Companion.ofSize(imageSize, 0));

                helper.setVisible(R.id.iv_img3, false);
            } else {
                NiceImageView imageView1 = helper.getView(R.id.iv_img1);
                imageView1.setVisibility(View.VISIBLE);
                ImageLoader.loadWithView(imageView1, helper.itemView,
                        item.getImg().get(0),
                        ImageOptions.Companion.ofSize(imageSize, 0));

                helper.setVisible(R.id.iv_img2, false);
                helper.setVisible(R.id.iv_img3, false);
            }
        }

        // A null or blank address shows "-".
        helper.setText(R.id.tv_dialing_address, item.getAddress() == null || StringsKt.isBlank(item.getAddress()) ? noValue : item.getAddress());
    }
}

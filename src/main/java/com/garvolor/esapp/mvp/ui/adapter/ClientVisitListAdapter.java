/*
 * Binds each visiting client row: its lock status, avatar, name, sex icon, visit count, a visit
 * record text, an expand toggle, the call button state and a flow of tag chips. Clicks on the
 * expand, call, guide, message and ignore views are registered with the base adapter, so the
 * owning screen receives them by view id. The record text and the toggle label both read the
 * item's expand flag. The screen switches a row between the first track and all tracks by flipping
 * that flag and rebinding the row. Colours and chip padding are resolved once in the constructor.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientVisitStyle;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 客户访问列表适配器
 */
public final class ClientVisitListAdapter extends BaseQuickAdapter<ClientInfo, BaseViewHolder> {

    private final int colorGrey;
    private final int colorDark;
    private final int colorMain;
    /**
     * Chip padding in pixels, 4dp horizontally and 2dp vertically, converted for the current
     * screen density.
     */
    private final int paddingHorizontal;
    private final int paddingVertical;

    public ClientVisitListAdapter(List<ClientInfo> list) {
        super(R.layout.layout_client_visit_item, list);
        paddingHorizontal = SizeUtils.dp2px(4.0F);
        paddingVertical = SizeUtils.dp2px(2.0F);

        // Resolved once from application resources rather than on every bind.
        colorGrey = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff808080);
        colorDark = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_ff0f0909);
        colorMain = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, ClientInfo item) {
        // Registered on every bind; the base adapter forwards these child clicks to the screen's
        // item child click listener.
        helper.addOnClickListener(R.id.tv_visit_expand, R.id.tv_dial_call, R.id.tv_client_online_guide, R.id.tv_client_message, R.id.tv_client_ignore);
        //顶部分割线
        helper.setGone(R.id.v_top_diver, helper.getAdapterPosition() == 0);
        //客户锁定信息
        SpanTextView tvClientTime = (SpanTextView) helper.getView(R.id.tv_client_time);
        if (tvClientTime != null) {
            String text;
            // Lock type 1, or a null or blank locker name, shows the unlocked state. Otherwise the
            // locker is named, and type 3 shows 我 ("me") instead of the name. For example, type 2
            // with name A gives 该客户已被%A%锁定.
            if (item.getLock_type() != 1 && !isNullOrBlank(item.getLock_user_name())) {
                tvClientTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_client_visit_lock, 0, 0, 0);
                tvClientTime.setTextColor(colorDark);
                tvClientTime.setSpanColor("#3b7bfe");
                text = "该客户已被%" + (item.getLock_type() == 3 ? "我" : item.getLock_user_name()) + "%锁定";
            } else {
                tvClientTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_client_visit_unlock, 0, 0, 0);
                tvClientTime.setTextColor(colorGrey);
                tvClientTime.setSpanColor("#3b7bfe");
                text = "该客户还没被锁定";
            }
            tvClientTime.setSpanText(text);
        }

        //头像
        ImageLoader.loadWithView((ImageView) helper.getView(R.id.iv_client_avatar), helper.itemView, item.getHead(),
                ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(40.0F), 0, R.mipmap.ic_account_head_default, 2, null));
        //姓名
        helper.setText(R.id.tv_name, item.getName());
        //性别
        ImageView ivClientSex = (ImageView) helper.getView(R.id.iv_client_sex);
        // Sex 1 and 2 pick an icon; any other value clears the image so a recycled row does not
        // keep the previous client's icon.
        if (ivClientSex != null) {
            switch (item.getSex()) {
                case 1:
                    ivClientSex.setImageResource(R.mipmap.ic_sex_man);
                    break;
                case 2:
                    ivClientSex.setImageResource(R.mipmap.ic_sex_woman);
                    break;
                default:
                    ivClientSex.setImageBitmap(null);
                    break;
            }
        }
        //查看次数
        helper.setText(R.id.tv_visit_times, "第" + item.getNum() + "次看到你");
        //查看记录
        SpanTextView tvVisitRecord = (SpanTextView) helper.getView(R.id.tv_visit_record);
        if (tvVisitRecord != null) {
            StringBuilder str = new StringBuilder();
            // The record text starts with an optional source segment, then the last visit time on
            // the same line, then one line per track.
            if (!isNullOrBlank(item.getSource())) {
                str.append("来自%" + item.getSource() + "%");
            }
            // The time is in seconds and scaled to milliseconds; 0 or less leaves it out. The
            // space is added only when a source segment came first.
            if (item.getLast_visit_time() > 0) {
                if (!isNullOrBlank(str)) {
                    str.append(" ");
                }
                str.append("最后访问 " + TimeUtils.millis2String(item.getLast_visit_time() * 1000,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
            }
            // A null track list is treated as empty, so the loop simply does not run.
            List<ClientVisitTrack> visitTracks = item.getBiz() != null ? item.getBiz() : new ArrayList<>();
            for (ClientVisitTrack t : visitTracks) {
                // A newline goes before a track only when text already exists, so the record never
                // starts with a blank line.
                if (!isNullOrBlank(str)) {
                    str.append("\n");
                }
                if (t.getMsg() != null) {
                    for (ClientVisitStyle msg : t.getMsg()) {
                        // Style 2 pieces are wrapped in quotes inside % markers, and other styles
                        // are appended as plain text; pieces a (style 1) and b (style 2) give
                        // a%"b"%.
                        str.append(msg.getStyle() == 2 ? "%\"" + msg.getName() + "\"%" : msg.getName());
                    }
                }
                // A collapsed row stops after the first track even when that track has no message,
                // while an expanded row appends every track.
                if (!item.isExpand()) {
                    break;
                }
            }
            tvVisitRecord.setSpanText(str.toString());
        }
        //展开收起
        int count;
        try {
            // The count arrives as a string; null or non-numeric text counts as 0 and hides the
            // toggle.
            count = item.getCount() != null ? Integer.parseInt(item.getCount()) : 0;
        } catch (NumberFormatException e) {
            // 非数字按0处理
            count = 0;
        }
        TextView tvVisitExpand = (TextView) helper.getView(R.id.tv_visit_expand);
        // The toggle is shown only for more than one record. When collapsed, it offers at most 10:
        // a count of 25 reads 展开查看10条 and a count of 3 reads 展开查看3条.
        if (count <= 1) {
            tvVisitExpand.setVisibility(View.GONE);
        } else {
            tvVisitExpand.setVisibility(View.VISIBLE);
            int rightDrawable;
            if (item.isExpand()) {
                //收起
                tvVisitExpand.setText("收起");
                rightDrawable = R.mipmap.ic_client_visit_close;
            } else {
                //展开
                tvVisitExpand.setText("展开查看" + (count > 10 ? 10 : count) + "条");
                rightDrawable = R.mipmap.ic_client_visit_expand;
            }
            // Only the right-hand drawable is set, and it replaces any left from a previous bind.
            tvVisitExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);
        }
        //电话联系
        helper.setEnabled(R.id.tv_dial_call, !isNullOrBlank(item.getPhone()));
        //标签
        AutoFlowLayout lTags = (AutoFlowLayout) helper.getView(R.id.l_tags);
        // A null or empty tag list hides the flow. Otherwise old chips from a recycled row are
        // removed before new ones are added. Blank strings are skipped, so a list of only blank
        // tags leaves a visible but empty flow.
        boolean isHiddenTag = item.getTag() == null || item.getTag().isEmpty();
        if (isHiddenTag) {
            lTags.setVisibility(View.GONE);
        } else {
            lTags.setVisibility(View.VISIBLE);
            lTags.removeAllViews();
            if (item.getTag() != null) {
                for (String str : item.getTag()) {
                    if (isNullOrBlank(str)) continue;
                    TextView tv = new TextView(mContext);
                    //消除浮上去的空白
                    tv.setIncludeFontPadding(false);
                    // Tags containing 的客户 get the first background with white text; all others get
                    // the second background with the main colour.
                    if (str.contains("的客户")) {
                        tv.setBackgroundResource(R.drawable.shape_fff47c4b_radius_16dp);
                        tv.setTextColor(Color.WHITE);
                    } else {
                        tv.setBackgroundResource(R.drawable.shape_4d97b9ff_radius_16dp);
                        tv.setTextColor(colorMain);
                    }
                    tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    // Size is given in sp, so the chips follow the user's font scale setting.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                    tv.setText(str);
                    lTags.addView(tv);
                }
            }
        }
    }

    // 为空或仅包含空白字符
    private static boolean isNullOrBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        // Takes a CharSequence so it can also test the StringBuilder while the record text is
        // still being built; only whitespace or space characters, including no-break spaces, count
        // as blank.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}

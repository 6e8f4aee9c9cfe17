/*
 * Shows purchasable live-space packages and marks one of them as selected. The choice is held in
 * selectedPackage, and convert compares each item to it by reference. A matching row gets the
 * filled background and white text, and every other row gets the outlined background with the main
 * and price colours. setSelectedPackage only stores the reference, so the rows must be rebound,
 * for example with notifyDataSetChanged, before the change shows.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.LiveSpacePackage;
import com.garvolor.esapp.utils.AppUtils;

import java.util.List;

public final class LiveSpacePackageListAdapter extends BaseQuickAdapter<LiveSpacePackage, BaseViewHolder> {

    private LiveSpacePackage selectedPackage;

    private int selectedTextColor = Color.parseColor("#ffffff");

    /**
     * Resolved once, when the adapter is built, from the application's resources, so
     * EasyApplication must already hold an instance at that point.
     */
    private int mainColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.color_main);

    private int priceColor = Color.parseColor("#8891E6");

    public LiveSpacePackageListAdapter(List<LiveSpacePackage> list) {
        super(R.layout.layout_live_space_package_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveSpacePackage item) {
        int priceTextColor;
        // This is an identity comparison: a package that is equal in content but is a different
        // object is drawn as unselected.
        if (item == selectedPackage) {
            helper.itemView.setBackgroundResource(R.drawable.shape_main_radius_4dp);
            helper.setTextColor(R.id.tv_space, selectedTextColor);
            priceTextColor = selectedTextColor;
        } else {
            helper.itemView.setBackgroundResource(R.drawable.shape_stroke_main_1dp_radius_4dp);
            helper.setTextColor(R.id.tv_space, mainColor);
            priceTextColor = priceColor;
        }
        helper.setTextColor(R.id.tv_price, priceTextColor);
        helper.setText(R.id.tv_space, AppUtils.Companion.formatFileSize(item.getNum()));
        String payMoney = item.getPay_money();
        // A null pay_money is passed on as an empty string. The formatted amount is placed between
        // a discount-price label and a currency unit.
        helper.setText(R.id.tv_price, "优惠价" + AppUtils.Companion.formatMoney(payMoney == null ? "" : payMoney, "0", true) + "元");
    }

    public final LiveSpacePackage getSelectedPackage() {
        return selectedPackage;
    }

    public final void setSelectedPackage(LiveSpacePackage liveSpacePackage) {
        selectedPackage = liveSpacePackage;
    }
}

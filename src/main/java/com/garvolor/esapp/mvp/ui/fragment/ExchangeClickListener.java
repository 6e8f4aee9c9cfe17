/*
 * Handles the confirm tap in a goods item's exchange dialog. It reads the quantity typed into the
 * fragment's current exchange dialog. If that quantity is positive, it shows the host activity's
 * loading indicator and asks the fragment's presenter to exchange it. The fragment's
 * showScoreGoodsMessage or showScoreGoodsError later closes the loading dialog and the exchange
 * dialog.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.contract.ScoreShopListPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.garvolor.esapp.mvp.ui.activity.ScoreShopActivity;
import com.garvolor.esapp.mvp.ui.dialog.ScoreShopExchangeDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import androidx.fragment.app.FragmentActivity;

public final class ExchangeClickListener extends DebouncedClickListener {
    /**
     * The goods chosen when the dialog was built; its id and unit points go into the exchange
     * request.
     */
    final ScoreGoods goods;
    /**
     * Gives access to the owning fragment, which holds the dialog, the presenter and the host
     * activity.
     */
    final ItemChildClickHandler parentListener;

    ExchangeClickListener(ScoreGoods scoreGoods, ItemChildClickHandler itemChildClickHandler) {
        this.goods = scoreGoods;
        this.parentListener = itemChildClickHandler;
    }

    @Override
    public void onDebouncedClick(View view) {
        // The dialog is looked up through the fragment, where ItemChildClickHandler stores it
        // before showing it.
        ScoreShopExchangeDialog exchangeDialog = ScoreShopListFragment.getExchangeDialog(parentListener.fragment);
        String num;
        Integer intOrNull;
        int count;
        // The entered quantity counts as 0 when there is no dialog or it is not a number
        if (exchangeDialog != null && (num = exchangeDialog.getNum()) != null && (intOrNull = kotlin.text.StringsKt.toIntOrNull(num)) != null) {
            count = intOrNull;
        } else {
            count = 0;
        }
        if (count > 0) {
            FragmentActivity activity = parentListener.fragment.getActivity();
            if (!(activity instanceof ScoreShopActivity)) {
                activity = null;
            }
            ScoreShopActivity scoreShopActivity = (ScoreShopActivity) activity;
            if (scoreShopActivity != null) {
                scoreShopActivity.showLoading("处理中");
            }
            ScoreShopListPresenter presenterOf = ScoreShopListFragment.presenterOf(parentListener.fragment);
            if (presenterOf != null) {
                String goods_id = goods.getGoods_id();
                if (goods_id == null) {
                    goods_id = "";
                }
                // The total is unit points times count, for example 120 points each with count 3
                // sends 360. A null goods id is sent as an empty string.
                presenterOf.exchangeScoreGoods(goods_id, count, goods.getTarget_points() * count);
            }
        } else {
            ToastUtils.showShort("请输入兑换数量");
        }
    }
}

/*
 * Reacts to taps on an item's exchange button in the score goods list. It checks that the goods
 * can be exchanged, is in stock and costs no more than the user's score. It then builds an
 * exchange dialog wired to an ExchangeClickListener, stores it in the fragment and shows it.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.garvolor.esapp.mvp.ui.dialog.ScoreShopExchangeDialog;

import java.util.Objects;

final class ItemChildClickHandler implements BaseQuickAdapter.OnItemChildClickListener {
    final ScoreShopListFragment fragment;

    ItemChildClickHandler(ScoreShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.tv_shop_exchange) {
            Object item = baseQuickAdapter.getItem(i);
            // An item that is not ScoreGoods is treated as null, so the tap does nothing.
            if (!(item instanceof ScoreGoods)) {
                item = null;
            }
            ScoreGoods scoreGoods = (ScoreGoods) item;
            // Only goods whose exchangeable flag is 1 respond; any other value ignores the tap
            // without a message.
            if (scoreGoods != null && scoreGoods.getExchangeable() == 1) {
                if (scoreGoods.getStock_num() <= 0) {
                    ToastUtils.showShort("库存已售罄");
                } else if (fragment.getScore() < scoreGoods.getTarget_points()) {
                    ToastUtils.showShort("当前积分不足，无法兑换");
                } else {
                    ScoreShopListFragment scoreShopListFragment = fragment;
                    // Throws if the fragment is no longer attached to a context.
                    Context context = Objects.requireNonNull(fragment.getContext());
                    ScoreShopExchangeDialog scoreShopExchangeDialog = new ScoreShopExchangeDialog(context);
                    scoreShopExchangeDialog.bindGoods(fragment.getScore(), scoreGoods, new ExchangeClickListener(scoreGoods, this));
                    // The dialog is stored before it is shown, replacing any earlier one, so the
                    // confirm listener and the fragment's result callbacks can reach it.
                    ScoreShopListFragment.setExchangeDialog(scoreShopListFragment, scoreShopExchangeDialog);
                    ScoreShopExchangeDialog exchangeDialog = ScoreShopListFragment.getExchangeDialog(fragment);
                    exchangeDialog.show();
                }
            }
        }
    }
}

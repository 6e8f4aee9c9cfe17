package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientSeat;
import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. The seat arrives as one ClientSeat bean.
 */
public interface SeatView extends BaseView {
    void showClientSeat(ClientSeat clientSeat);

    void showSeatError(String message);

    void showSeatMessage(String message);

    void showSeatTip(String tip);
}

package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ClientSeat;
import com.alsabex.base.view.View2;

/**
 * Extends View2. The seat arrives as one ClientSeat bean.
 */
public interface SeatView extends View2 {
    void showClientSeat(ClientSeat clientSeat);

    void showSeatError(String message);

    void showSeatMessage(String message);

    void showSeatTip(String tip);
}

/*
 * Presenter contract with three client loads: by a status string, paged with type, keyword and tag
 * filters, and unpaged by client type.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface ClientPresenter extends Presenter {
    void loadClient(String status);
    void loadClients(int page, int type, String keyword, String tagId);
    void loadClientsByType(String keyword, int clientType, String tagId);
}
